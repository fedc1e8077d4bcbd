// Stand-in for Epic Fight's EpicFightCapabilities: finds the patch of a player and the capability of an item, a plain replacement so this mod runs without the game.
package yesman.epicfight.world.capabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public final class EpicFightCapabilities {
    private static final Map<ServerPlayer, ServerPlayerPatch> SERVER_PATCHES = new HashMap<>();

    private EpicFightCapabilities() {
    }

    public static ServerPlayerPatch getServerPlayerPatch(ServerPlayer player) {
        return SERVER_PATCHES.get(player);
    }

    public static ServerPlayerPatch attach(ServerPlayer player) {
        ServerPlayerPatch patch = new ServerPlayerPatch(player);
        SERVER_PATCHES.put(player, patch);
        return patch;
    }

    public static void detach(ServerPlayer player) {
        SERVER_PATCHES.remove(player);
    }

    /** Any player's patch: the server's, or a client's. */
    public static PlayerPatch<?> getPlayerPatch(Player player) {
        return player instanceof ServerPlayer server ? getServerPlayerPatch(server) : AbstractClientPlayerPatch.of((AbstractClientPlayer) player);
    }

    public static LocalPlayerPatch getCachedLocalPlayerPatch() {
        return Minecraft.getInstance().player == null ? null : (LocalPlayerPatch) AbstractClientPlayerPatch.of(Minecraft.getInstance().player);
    }

    /** The patches of this player on every client: its own client's and the twins other clients keep of it. */
    public static List<PlayerPatch<?>> clientTwins(Player player) {
        List<PlayerPatch<?>> twins = new ArrayList<>();
        for (ServerPlayer owner : player.getServer().getPlayerList().getPlayers()) {
            for (AbstractClientPlayer twin : ((ClientLevel) owner.connection.client.level()).players) {
                if (twin.getUUID().equals(player.getUUID())) {
                    twins.add(AbstractClientPlayerPatch.of(twin));
                }
            }
        }
        return twins;
    }

    public static CapabilityItem getItemStackCapability(ItemStack stack) {
        // Epic Fight looks up a capability registered for the item. This stub builds a new one on
        // every call, choosing its category from the item's registry path alone, and an empty
        // stack gets a null category.
        return new CapabilityItem(stack.isEmpty() ? null : CapabilityItem.WeaponCategories.byPath(BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath()));
    }
}
