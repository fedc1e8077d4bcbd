/*
 * Keeps the clients' copy of the compat config in step with the server. It registers a
 * client-bound snapshot payload, sends a full snapshot to each player on login, and rebroadcasts
 * the whole snapshot whenever the compat config reloads. Both send paths build the snapshot from
 * CompatConfig, check it with validSnapshot, and skip the owner of a singleplayer world. On the
 * client, the payload handler passes the received snapshot to CompatConfig.applyRemoteSnapshot on
 * the main thread.
 */
package com.lorrilor.epicfightparaglidercompat.network;

import com.mojang.logging.LogUtils;
import com.lorrilor.epicfightparaglidercompat.config.CompatConfig;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;

public final class ConfigLiveSync {
  private static final Logger LOGGER = LogUtils.getLogger();

  private ConfigLiveSync() {}

  /**
   * Takes the mod event bus, because payload registration and config reload events are posted
   * there, while the login listener goes on the game bus. It has to run before payload
   * registration fires.
   */
  public static void initialize(IEventBus modBus) {
    modBus.addListener(ConfigLiveSync::registerPayload);
    modBus.addListener(ConfigLiveSync::onConfigReload);
    NeoForge.EVENT_BUS.addListener(ConfigLiveSync::onLogin);
  }

  private static void registerPayload(RegisterPayloadHandlersEvent event) {
    // NeoForge compares this version string between the two sides when they connect; it names the
    // wire layout that ConfigSnapshotPayload writes.
    event.registrar("4").playToClient(
        ConfigSnapshotPayload.TYPE,
        ConfigSnapshotPayload.STREAM_CODEC,
        (payload, context) ->
            context.enqueueWork(
                () -> {
                  // enqueueWork runs the apply on the client main thread; a false return is only
                  // logged here.
                  if (!CompatConfig.applyRemoteSnapshot(payload.snapshot())) {
                    LOGGER.warn("Ignored an invalid or prematurely received EPGPC config snapshot");
                  }
                }));
  }

  private static void onConfigReload(ModConfigEvent.Reloading event) {
    // Reload events can arrive for any config of the mod, and only the compat spec triggers a
    // broadcast.
    if (event.getConfig().getSpec() != CompatConfig.SPEC) {
      return;
    }
    broadcastCurrent();
  }

  public static void broadcastCurrent() {
    // Null when no server is running, for example on a client in the main menu, so the call then
    // does nothing.
    MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
    if (server == null) {
      return;
    }
    Runnable send =
        () -> {
          // The outer catch covers building and validating the snapshot. The inner catch is per
          // player, so one failed send is logged and the loop goes on to the remaining players.
          try {
            CompatConfig.Snapshot snapshot = CompatConfig.snapshot();
            if (!CompatConfig.validSnapshot(snapshot)) {
              LOGGER.error("Refusing to broadcast an invalid or oversized EPGPC config snapshot");
              return;
            }
            ConfigSnapshotPayload payload = new ConfigSnapshotPayload(snapshot);
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
              // The singleplayer owner is left out of the broadcast, just as on login.
              if (sharesIntegratedSpec(server, player)) {
                continue;
              }
              try {
                PacketDistributor.sendToPlayer(player, payload);
              } catch (RuntimeException exception) {
                LOGGER.error(
                    "Could not send the EPGPC live config snapshot to {}",
                    player.getGameProfile().getName(),
                    exception);
              }
            }
          } catch (RuntimeException exception) {
            LOGGER.error("Could not broadcast the EPGPC live config snapshot", exception);
          }
        };
    // Reading the player list and sending happen on the server thread: a caller already on it
    // sends at once, and any other caller queues the work with server.execute.
    if (server.isSameThread()) {
      send.run();
    } else {
      server.execute(send);
    }
  }

  private static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
    if (!(event.getEntity() instanceof ServerPlayer player)) {
      return;
    }
    try {
      MinecraftServer server = player.getServer();
      // A null server skips the owner check, and the snapshot is still sent.
      if (server != null && sharesIntegratedSpec(server, player)) {
        return;
      }
      CompatConfig.Snapshot snapshot = CompatConfig.snapshot();
      if (CompatConfig.validSnapshot(snapshot)) {
        PacketDistributor.sendToPlayer(player, new ConfigSnapshotPayload(snapshot));
      } else {
        LOGGER.error(
            "Refusing to send an invalid or oversized EPGPC config snapshot to {}",
            player.getGameProfile().getName());
      }
    } catch (RuntimeException exception) {
      LOGGER.error(
          "Could not send the EPGPC config snapshot to {}",
          player.getGameProfile().getName(),
          exception);
    }
  }

  private static boolean sharesIntegratedSpec(MinecraftServer server, ServerPlayer player) {
    // True only for the owner of a singleplayer world; players who join that world over LAN, and
    // every player on a dedicated server, get false.
    return server.isSingleplayer() && server.isSingleplayerOwner(player.getGameProfile());
  }
}
