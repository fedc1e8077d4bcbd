// Stand-in for Minecraft's ClientLevel: a client's world with the players it shows, a plain replacement so this mod runs without the game.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    /** The client's own player and the twins of the other players it sees. */
    public final List<AbstractClientPlayer> players = new ArrayList<>();

    @Override
    public boolean isClientSide() {
        return true;
    }

    @Override
    public MinecraftServer getServer() {
        return null;
    }
}
