// Stand-in for Minecraft's LocalPlayer: the player a client controls, a plain replacement so this mod runs without the game.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class LocalPlayer extends AbstractClientPlayer {
    /** The connection this client end belongs to. */
    public ServerGamePacketListenerImpl connection;

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public boolean isLocalPlayer() {
        return true;
    }
}
