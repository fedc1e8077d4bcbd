// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection, whose client end lives in this process, a plain replacement so this mod runs without the game.
package net.minecraft.server.network;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    /** The connection's client end: that player's own client. */
    public final LocalPlayer client;

    public ServerGamePacketListenerImpl(ServerPlayer player, LocalPlayer client) {
        this.player = player;
        this.client = client;
    }
}
