// Stand-in for NeoForge's PacketDistributor: sends payloads, encoded to bytes and decoded on the other end of the connection, a plain replacement so this mod runs without the game.
package net.neoforged.neoforge.network;

import com.mojang.logging.LogUtils;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;

public final class PacketDistributor {
    private static final Logger LOGGER = LogUtils.getLogger();

    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload... payloads) {
        for (CustomPacketPayload payload : payloads) {
            deliver(PayloadRegistrar.TO_CLIENT, payload, player.connection.client, player.getGameProfile().getName() + "'s client");
        }
    }

    /** In this stand-in every player tracks every other. */
    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload... payloads) {
        for (ServerPlayer player : entity.getServer().getPlayerList().getPlayers()) {
            sendToPlayer(player, payloads);
        }
    }

    /** Sends from the client whose player is acting now. */
    public static void sendToServer(CustomPacketPayload... payloads) {
        ServerPlayer sender = Minecraft.getInstance().player.connection.player;
        for (CustomPacketPayload payload : payloads) {
            deliver(PayloadRegistrar.TO_SERVER, payload, sender, "the server from " + sender.getGameProfile().getName());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(Map<?, PayloadRegistrar.Registration<?>> registry, CustomPacketPayload payload, Player receiver, String to) {
        PayloadRegistrar.Registration registration = registry.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Unregistered payload " + payload.type().id());
        }
        // Unlike NeoForge, which writes the bytes to the connection and handles them later on the
        // receiving side, this stub encodes the payload, decodes it again and runs the handler at
        // once. The handler has finished by the time the send call returns.
        RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf();
        registration.codec().encode(out, payload);
        byte[] bytes = out.toByteArray();
        LOGGER.info("[network] {} to {} ({} bytes)", payload.type().id(), to, bytes.length);
        RegistryFriendlyByteBuf in = new RegistryFriendlyByteBuf(bytes);
        Object decoded = registration.codec().decode(in);
        Runnable handle = () -> registration.handler().handle(decoded, () -> receiver);
        if (receiver instanceof LocalPlayer client) {
            Minecraft.getInstance().runAs(client, handle);
        } else {
            handle.run();
        }
    }
}
