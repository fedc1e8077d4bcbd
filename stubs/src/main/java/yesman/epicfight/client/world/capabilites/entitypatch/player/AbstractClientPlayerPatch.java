// Stand-in for Epic Fight's AbstractClientPlayerPatch: a player's patch on a client, choosing its living motions each client tick, a plain replacement so this mod runs without the game.
package yesman.epicfight.client.world.capabilites.entitypatch.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.commands.PlayerStatus;
import net.minecraft.world.phys.Vec3;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.client.event.EpicFightClientEventHooks;
import yesman.epicfight.api.client.event.types.entity.ModifyPlayerLivingMotionEvent;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class AbstractClientPlayerPatch<T extends AbstractClientPlayer> extends PlayerPatch<T> {
    private static final Map<AbstractClientPlayer, AbstractClientPlayerPatch<?>> PATCHES = new HashMap<>();

    static {
        PlayerStatus.LINES.add(player -> {
            Minecraft minecraft = Minecraft.getInstance();
            AbstractClientPlayerPatch<?> patch = minecraft.level == null ? null : minecraft.level.players.stream()
                    .filter(twin -> twin.getUUID().equals(player.getUUID())).findFirst().map(PATCHES::get).orElse(null);
            return patch == null ? null : "Epic Fight on " + minecraft.player.getGameProfile().getName() + "'s client: motion "
                    + patch.currentLivingMotion + ", composite " + patch.currentCompositeMotion + ", animation " + patch.getAnimator().getPlayingAnimation();
        });
    }

    public AbstractClientPlayerPatch(T original) {
        super(original);
    }

    /** The patch of a client player (the LocalPlayer or a remote twin), created when first asked for. */
    public static AbstractClientPlayerPatch<?> of(AbstractClientPlayer player) {
        return PATCHES.computeIfAbsent(player, p -> p instanceof LocalPlayer local ? new LocalPlayerPatch(local) : new AbstractClientPlayerPatch<>(p));
    }

    /** Drops the patch of a client player that left its client's level. */
    public static void drop(AbstractClientPlayer player) {
        PATCHES.remove(player);
    }

    /** Once per client tick: the base and composite living motions, each open to listeners, then the animator. */
    public void tickClient() {
        Vec3 move = original.getDeltaMovement();
        LivingMotion base = move.x == 0 && move.z == 0 ? LivingMotions.IDLE : original.isSprinting() ? LivingMotions.RUN : LivingMotions.WALK;
        boolean inaction = getEntityState().inaction();
        currentLivingMotion = EpicFightClientEventHooks.Entity.MODIFY_PLAYER_LIVING_MOTION_BASE
                .post(new ModifyPlayerLivingMotionEvent.BaseLayer(this, base, inaction)).getMotion();
        currentCompositeMotion = EpicFightClientEventHooks.Entity.MODIFY_PLAYER_LIVING_MOTION_COMPOSITE
                .post(new ModifyPlayerLivingMotionEvent.CompositeLayer(this, currentLivingMotion, inaction)).getMotion();
        getAnimator().tick();
    }
}
