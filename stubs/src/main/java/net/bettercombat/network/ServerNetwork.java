// Stand-in for Better Combat's ServerNetwork: the server's handling of a client's attack request, a plain replacement so this mod runs without the game.
package net.bettercombat.network;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;

public final class ServerNetwork {
    private ServerNetwork() {
    }

    public static void handleAttackRequest(Packets.C2S_AttackRequest request, MinecraftServer server, ServerPlayer player,
            ServerGamePacketListenerImpl handler) {
        server.executeIfPossible(() -> {
            for (Entity target : request.targets()) {
                player.attack(target);
            }
        });
    }
}
