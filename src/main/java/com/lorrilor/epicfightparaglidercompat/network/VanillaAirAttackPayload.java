package com.lorrilor.epicfightparaglidercompat.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Data-less payload signalling an attack in the air. The codec is a unit singleton, so decoding
 * always yields the shared {@link #INSTANCE}.
 */
public record VanillaAirAttackPayload() implements CustomPacketPayload {
  /**
   * The record has no components, so every instance is equal to this one.
   */
  public static final VanillaAirAttackPayload INSTANCE = new VanillaAirAttackPayload();

  public static final Type<VanillaAirAttackPayload> TYPE = new Type<>(
      ResourceLocation.fromNamespaceAndPath(
          "epicfightparaglidercompat", "vanilla_air_attack"));

  public static final StreamCodec<RegistryFriendlyByteBuf, VanillaAirAttackPayload> STREAM_CODEC =
      StreamCodec.unit(INSTANCE);

  @Override
  public Type<? extends CustomPacketPayload> type() {
    return TYPE;
  }
}
