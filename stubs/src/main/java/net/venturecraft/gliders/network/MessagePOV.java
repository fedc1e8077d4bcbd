// Stand-in for VentureCraft Gliders' MessagePOV: tells a client which camera perspective to use ("" for the player's own), a plain replacement so this mod runs without the game.
package net.venturecraft.gliders.network;

import com.mojang.logging.LogUtils;

import commonnetwork.api.PacketContext;

public record MessagePOV(String pov) {
    /** The stand-in client has no camera: it logs the perspective it switches to. */
    public static void handle(PacketContext<MessagePOV> context) {
        String pov = context.message().pov();
        LogUtils.getLogger().info("{}'s camera: {}", context.player().getGameProfile().getName(), pov.isEmpty() ? "the player's own perspective" : pov);
    }
}
