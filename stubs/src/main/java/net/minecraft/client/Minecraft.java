// Stand-in for Minecraft's client: the local player, its level, the client tick and the frame, a plain replacement so this mod runs without the game.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.common.NeoForge;
import tictim.paraglider.impl.movement.PlayerMovement;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private static final List<ResourceLocation> HUD_LAYERS = Stream.of("minecraft:hotbar", "minecraft:player_health",
            "epicfight:stamina_bar", "paraglider:stamina_wheel").map(ResourceLocation::parse).toList();
    public LocalPlayer player;
    public ClientLevel level;
    /** What the last frame drew: HUD layers and first-person hands with their items. */
    public final List<ResourceLocation> drawnLayers = new ArrayList<>();
    public final List<InteractionHand> drawnHands = new ArrayList<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Runs client code on that player's client end: every connection's client lives in this process. */
    public void runAs(LocalPlayer client, Runnable task) {
        LocalPlayer ownPlayer = player;
        ClientLevel ownLevel = level;
        player = client;
        level = (ClientLevel) client.level();
        try {
            task.run();
        } finally {
            player = ownPlayer;
            level = ownLevel;
        }
    }

    /** The client side of a tick: each client's players copy their server player and tick their client parts; then the frame. */
    public void tick(MinecraftServer server) {
        for (ServerPlayer owner : server.getPlayerList().getPlayers()) {
            runAs(owner.connection.client, () -> level.players.forEach(twin -> {
                twin.copyVisibleState(server.getPlayerList().getPlayer(twin.getUUID()));
                PlayerMovement.of(twin).update();
                AbstractClientPlayerPatch.of(twin).tickClient();
            }));
        }
        if (player != null) {
            renderFrame();
        }
    }

    public void renderFrame() {
        drawnLayers.clear();
        drawnHands.clear();
        for (ResourceLocation layer : HUD_LAYERS) {
            if (!NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(layer)).isCanceled()) {
                drawnLayers.add(layer);
            }
        }
        for (InteractionHand hand : InteractionHand.values()) {
            if (!NeoForge.EVENT_BUS.post(new RenderHandEvent(hand)).isCanceled()) {
                drawnHands.add(hand);
            }
        }
    }
}
