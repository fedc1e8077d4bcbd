/*
 * Carries a whole CompatConfig.Snapshot from server to client as one custom payload. encode writes
 * the eight sections in a fixed order (general, nightfall, wom, categories, skills, armor,
 * overrides, gliders). decode reads them back in that same order into new records, so together the
 * two methods form one positional format with no field names or tags. Every string list goes
 * through writeList and readList, which bound both the number of entries and the length of each
 * entry.
 */
package com.lorrilor.epicfightparaglidercompat.network;

import com.lorrilor.epicfightparaglidercompat.config.CompatConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * A record, so equality and hashing follow the wrapped snapshot.
 */
public record ConfigSnapshotPayload(CompatConfig.Snapshot snapshot) implements CustomPacketPayload {
  /**
   * The channel id both sides use to route this payload to the handler registered in
   * ConfigLiveSync.
   */
  public static final Type<ConfigSnapshotPayload> TYPE =
      new Type<>(
          ResourceLocation.fromNamespaceAndPath("epicfightparaglidercompat", "config_snapshot"));

  /**
   * Delegates to encode and decode below; both work on a plain FriendlyByteBuf, so no registry
   * access is used.
   */
  public static final StreamCodec<RegistryFriendlyByteBuf, ConfigSnapshotPayload> STREAM_CODEC =
      StreamCodec.of(
          (buffer, payload) -> encode(buffer, payload), buffer -> decode(buffer));

  /**
   * Rejects a null snapshot, so encode and every consumer of a decoded payload can dereference it
   * without checks.
   */
  public ConfigSnapshotPayload {
    snapshot = Objects.requireNonNull(snapshot, "snapshot");
  }

  @Override
  public Type<? extends CustomPacketPayload> type() {
    return TYPE;
  }

  /**
   * Each value is written with no tag, so the order of calls here is the format: moving, adding or
   * removing a line without the same change in decode shifts every later read. For the general
   * section, two booleans at one byte each and five ints at four bytes each give 22 bytes before
   * the skill-id list.
   */
  static void encode(FriendlyByteBuf buffer, ConfigSnapshotPayload payload) {
    CompatConfig.Snapshot snapshot = payload.snapshot();
    CompatConfig.General general = snapshot.general();
    buffer.writeBoolean(general.enabled());
    buffer.writeBoolean(general.chargeCreative());
    buffer.writeInt(general.basic());
    buffer.writeInt(general.dash());
    buffer.writeInt(general.jump());
    buffer.writeInt(general.innate());
    buffer.writeInt(general.regenSeconds());
    writeList(buffer, general.jumpSkillIds());

    CompatConfig.Nightfall nightfall = snapshot.nightfall();
    buffer.writeInt(nightfall.basic());
    buffer.writeInt(nightfall.dash());
    buffer.writeInt(nightfall.jump());
    buffer.writeInt(nightfall.arts());
    writeList(buffer, nightfall.weaponIds());
    writeList(buffer, nightfall.basicCosts());
    writeList(buffer, nightfall.dashCosts());
    writeList(buffer, nightfall.jumpCosts());
    writeList(buffer, nightfall.artsSkillIds());

    CompatConfig.Wom wom = snapshot.wom();
    buffer.writeInt(wom.basic());
    buffer.writeInt(wom.dash());
    buffer.writeInt(wom.jump());
    // Doubles take eight bytes and are read back with readDouble in the same slot.
    buffer.writeDouble(wom.dopamineDamageMultiplier());
    writeList(buffer, wom.weaponIds());
    writeList(buffer, wom.basicCosts());
    writeList(buffer, wom.dashCosts());
    writeList(buffer, wom.jumpCosts());

    CompatConfig.Categories categories = snapshot.categories();
    buffer.writeInt(categories.basic());
    buffer.writeInt(categories.dash());
    buffer.writeInt(categories.jump());
    buffer.writeInt(categories.innate());
    writeList(buffer, categories.ids());
    writeList(buffer, categories.basicCosts());
    writeList(buffer, categories.dashCosts());
    writeList(buffer, categories.jumpCosts());
    writeList(buffer, categories.innateCosts());

    CompatConfig.Skills skills = snapshot.skills();
    buffer.writeInt(skills.darknightPursuiters());
    buffer.writeInt(skills.dodge());
    buffer.writeInt(skills.passive());
    buffer.writeInt(skills.guard());
    buffer.writeInt(skills.perfectParryRefund());
    writeList(buffer, skills.dodgeIds());
    writeList(buffer, skills.dodgeCosts());
    writeList(buffer, skills.passiveIds());
    writeList(buffer, skills.passiveCosts());
    writeList(buffer, skills.guardIds());
    writeList(buffer, skills.guardCosts());

    // Armor has only two scalar fields, so they are written inline from the snapshot.
    buffer.writeBoolean(snapshot.armor().enabled());
    buffer.writeDouble(snapshot.armor().costPerPoint());

    CompatConfig.Overrides overrides = snapshot.overrides();
    writeList(buffer, overrides.itemBasic());
    writeList(buffer, overrides.itemDash());
    writeList(buffer, overrides.itemJump());
    writeList(buffer, overrides.itemInnate());
    writeList(buffer, overrides.skills());

    CompatConfig.Gliders gliders = snapshot.gliders();
    // These are the last values in the payload, and decode reads them last too.
    buffer.writeBoolean(gliders.enableStaminaDrain());
    buffer.writeDouble(gliders.staminaDrainPerSecond());
    buffer.writeInt(gliders.recoveryDelayTicks());
  }

  /**
   * Java evaluates constructor arguments left to right, which is what lets the reads sit inline in
   * each record's argument list. The argument order therefore has to match both the record
   * component order and the write order in encode. A list with an out-of-range count throws
   * IllegalArgumentException and ends the decode.
   */
  static ConfigSnapshotPayload decode(FriendlyByteBuf buffer) {
    CompatConfig.General general =
        new CompatConfig.General(
            buffer.readBoolean(),
            buffer.readBoolean(),
            buffer.readInt(),
            buffer.readInt(),
            buffer.readInt(),
            buffer.readInt(),
            buffer.readInt(),
            readList(buffer));
    CompatConfig.Nightfall nightfall =
        new CompatConfig.Nightfall(
            buffer.readInt(),
            buffer.readInt(),
            buffer.readInt(),
            buffer.readInt(),
            readList(buffer),
            readList(buffer),
            readList(buffer),
            readList(buffer),
            readList(buffer));
    CompatConfig.Wom wom =
        new CompatConfig.Wom(
            buffer.readInt(),
            buffer.readInt(),
            buffer.readInt(),
            buffer.readDouble(),
            readList(buffer),
            readList(buffer),
            readList(buffer),
            readList(buffer));
    CompatConfig.Categories categories =
        new CompatConfig.Categories(
            buffer.readInt(),
            buffer.readInt(),
            buffer.readInt(),
            buffer.readInt(),
            readList(buffer),
            readList(buffer),
            readList(buffer),
            readList(buffer),
            readList(buffer));
    CompatConfig.Skills skills =
        new CompatConfig.Skills(
            buffer.readInt(),
            buffer.readInt(),
            buffer.readInt(),
            buffer.readInt(),
            buffer.readInt(),
            readList(buffer),
            readList(buffer),
            readList(buffer),
            readList(buffer),
            readList(buffer),
            readList(buffer));
    CompatConfig.Armor armor = new CompatConfig.Armor(buffer.readBoolean(), buffer.readDouble());
    CompatConfig.Overrides overrides =
        new CompatConfig.Overrides(
            readList(buffer),
            readList(buffer),
            readList(buffer),
            readList(buffer),
            readList(buffer));
    CompatConfig.Gliders gliders =
        new CompatConfig.Gliders(buffer.readBoolean(), buffer.readDouble(), buffer.readInt());
    return new ConfigSnapshotPayload(
        new CompatConfig.Snapshot(
            general, nightfall, wom, categories, skills, armor, overrides, gliders));
  }

  private static void writeList(FriendlyByteBuf buffer, List<String> entries) {
    // Checked before anything is written, so an oversized list throws without leaving a partial
    // count in the buffer.
    if (entries.size() > CompatConfig.MAX_SYNC_LIST_ENTRIES) {
      throw new IllegalArgumentException("Too many config entries");
    }
    // One list is a VarInt count followed by each entry as writeUtf's VarInt byte length plus its
    // UTF-8 bytes. For ["a","bc"] that is 02, then 01 'a', then 02 'b' 'c'. writeUtf also throws
    // when an entry is longer than MAX_SYNC_ENTRY_LENGTH characters.
    buffer.writeVarInt(entries.size());
    for (String entry : entries) {
      buffer.writeUtf(entry, CompatConfig.MAX_SYNC_ENTRY_LENGTH);
    }
  }

  private static List<String> readList(FriendlyByteBuf buffer) {
    int size = buffer.readVarInt();
    // A corrupt VarInt can decode as negative or huge, so the count is checked before it sizes the
    // ArrayList.
    if (size < 0 || size > CompatConfig.MAX_SYNC_LIST_ENTRIES) {
      throw new IllegalArgumentException("Invalid config entry count: " + size);
    }
    List<String> result = new ArrayList<>(size);
    for (int index = 0; index < size; index++) {
      // Uses the same length limit as the write side.
      result.add(buffer.readUtf(CompatConfig.MAX_SYNC_ENTRY_LENGTH));
    }
    // Returns an unmodifiable copy, so the decoded records cannot be changed through these lists.
    return List.copyOf(result);
  }
}
