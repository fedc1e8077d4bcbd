// Stand-in for Minecraft's PlayerList: the connected players with their client ends, login, logout and tracking events, a plain replacement so this mod runs without the game.
package net.minecraft.server.players;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(player -> player.getGameProfile().getName().equals(name)).findFirst().orElse(null);
    }

    public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(player -> player.getUUID().equals(id)).findFirst().orElse(null);
    }

    /** A client connects: its server player in the overworld, its own client end; the local client sees a twin of it. */
    public ServerPlayer join(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        // Always placed in the overworld with no saved data loaded, where the game reads the
        // player's saved position and dimension.
        ServerPlayer player = new ServerPlayer(server, server.overworld(), profile);
        ClientLevel level = new ClientLevel();
        LocalPlayer client = new LocalPlayer(level, profile);
        level.players.add(client);
        player.connection = client.connection = new ServerGamePacketListenerImpl(player, client);
        Minecraft minecraft = Minecraft.getInstance();
        if (server.isSingleplayerOwner(profile)) {
            minecraft.player = client;
            minecraft.level = level;
            players.forEach(other -> level.players.add(new RemotePlayer(level, other.getGameProfile())));
        } else if (minecraft.level != null) {
            minecraft.level.players.add(new RemotePlayer(minecraft.level, profile));
        }
        placeNewPlayer(player);
        if (client == minecraft.player) {
            minecraft.renderFrame();
        }
        return player;
    }

    /** Joins a player whose connection is set; in this stand-in every player tracks every other. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        for (ServerPlayer other : List.copyOf(players)) {
            if (other != player) {
                NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(other, player));
                NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, other));
            }
        }
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        player.discard();
    }

    /** A player leaves: the local client drops its twin, and its own client logs out and unloads its level. */
    public void leave(ServerPlayer player) {
        // No StopTracking events are posted for the other players here, though the game posts them
        // when a tracked player is removed.
        remove(player);
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer client = player.connection.client;
        if (minecraft.level != null && client != minecraft.player) {
            for (AbstractClientPlayer twin : List.copyOf(minecraft.level.players)) {
                if (twin.getUUID().equals(player.getUUID())) {
                    minecraft.level.players.remove(twin);
                    twin.discard();
                    NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(twin, minecraft.level));
                    AbstractClientPlayerPatch.drop(twin);
                }
            }
        }
        minecraft.runAs(client, () -> {
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(client));
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(client.level()));
        });
        ((ClientLevel) client.level()).players.forEach(AbstractClientPlayerPatch::drop);
        if (client == minecraft.player) {
            minecraft.player = null;
            minecraft.level = null;
        }
    }
}
