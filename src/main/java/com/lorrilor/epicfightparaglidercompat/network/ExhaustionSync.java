/*
 * Tells clients whether each player is exhausted, as StaminaBridge reports it on the server. On
 * every server player tick, the current value is compared with the last one sent for that player,
 * kept in LAST_SENT by UUID. A State is sent only on change, to the player and everyone tracking
 * them. Login, respawn and dimension change force a send, a newly tracking player gets the
 * subject's current value directly, and logout and server stop drop the stored entries. Clients
 * store received values through StaminaBridge.setRemoteExhaustion.
 */
package com.lorrilor.epicfightparaglidercompat.network;

import com.lorrilor.epicfightparaglidercompat.stamina.StaminaBridge;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/** Server-authoritative stamina-exhaustion state mirrored to the player's visible tracker set. */
public final class ExhaustionSync {
  /**
   * Last value sent per player UUID. It only decides whether a tick needs to send, and an absent
   * entry counts as a change.
   */
  private static final Map<UUID, Boolean> LAST_SENT = new HashMap<>();

  private ExhaustionSync() {
  }

  public static void initialize(IEventBus modBus) {
    modBus.addListener(ExhaustionSync::registerPayload);
    NeoForge.EVENT_BUS.addListener(ExhaustionSync::onPlayerTick);
    NeoForge.EVENT_BUS.addListener(ExhaustionSync::onStartTracking);
    NeoForge.EVENT_BUS.addListener(ExhaustionSync::onLogin);
    NeoForge.EVENT_BUS.addListener(ExhaustionSync::onRespawn);
    NeoForge.EVENT_BUS.addListener(ExhaustionSync::onDimensionChange);
    NeoForge.EVENT_BUS.addListener(ExhaustionSync::onLogout);
    NeoForge.EVENT_BUS.addListener(ExhaustionSync::onServerStop);
  }

  private static void registerPayload(RegisterPayloadHandlersEvent event) {
    // The handler runs on the client main thread and records the flag under the UUID in the
    // payload, which may belong to another player.
    event.registrar("1").playToClient(State.TYPE, State.STREAM_CODEC,
        (payload, context) -> context.enqueueWork(
            () -> StaminaBridge.setRemoteExhaustion(payload.playerId(), payload.exhausted())));
  }

  private static void onPlayerTick(PlayerTickEvent.Post event) {
    if (event.getEntity() instanceof ServerPlayer player) {
      sendIfChanged(player, false);
    }
  }

  private static void sendIfChanged(ServerPlayer player, boolean force) {
    boolean exhausted = StaminaBridge.isExhausted(player);
    // put stores the new value and returns the old one, or null the first time. previous is
    // unboxed for the comparison against the primitive, so this compares values, not references.
    Boolean previous = LAST_SENT.put(player.getUUID(), exhausted);
    // A forced call still updates LAST_SENT, so the following tick sees no change and sends
    // nothing.
    if (force || previous == null || previous != exhausted) {
      PacketDistributor.sendToPlayersTrackingEntityAndSelf(player, new State(player.getUUID(), exhausted));
    }
  }

  private static void onStartTracking(PlayerEvent.StartTracking event) {
    if (event.getEntity() instanceof ServerPlayer observer && event.getTarget() instanceof ServerPlayer subject) {
      // Goes only to the new observer and bypasses LAST_SENT, since the subject's other trackers
      // already have the value.
      PacketDistributor.sendToPlayer(observer,
          new State(subject.getUUID(), StaminaBridge.isExhausted(subject)));
    }
  }

  private static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
    if (event.getEntity() instanceof ServerPlayer player) {
      // Forced because the client may hold no value yet, even if an entry for this UUID is still
      // in the map.
      sendIfChanged(player, true);
    }
  }

  private static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
    if (event.getEntity() instanceof ServerPlayer player) {
      sendIfChanged(player, true);
    }
  }

  private static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
    if (event.getEntity() instanceof ServerPlayer player) {
      sendIfChanged(player, true);
    }
  }

  private static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
    // Without this removal, entries for players who left would stay in the map.
    LAST_SENT.remove(event.getEntity().getUUID());
  }

  private static void onServerStop(ServerStoppedEvent event) {
    // Clears all entries so nothing carries into the next server started in the same process.
    LAST_SENT.clear();
  }

  public record State(UUID playerId, boolean exhausted) implements CustomPacketPayload {
    public static final Type<State> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(
        "epicfightparaglidercompat", "exhaustion"));
    /**
     * Always 17 bytes: the UUID as two longs (16 bytes), then one boolean byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, State> STREAM_CODEC = StreamCodec.of(
        (buffer, value) -> {
          buffer.writeUUID(value.playerId);
          buffer.writeBoolean(value.exhausted);
        },
        buffer -> new State(buffer.readUUID(), buffer.readBoolean()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
      return TYPE;
    }
  }
}
