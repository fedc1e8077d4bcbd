// Stand-in for Epic Fight's CPHandleSkillData: a skill data value a client sets and sends to the server, a plain replacement so this mod runs without the game.
package yesman.epicfight.network.client;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;
import yesman.epicfight.skill.SkillDataKey;
import yesman.epicfight.skill.SkillSlots;

public record CPHandleSkillData(SkillSlots skillSlot, DeferredHolder<SkillDataKey<?>, ? extends SkillDataKey<?>> skillDataKey, Object value) implements CustomPacketPayload {
    public static final Type<CPHandleSkillData> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("epicfight", "handle_skill_data"));
    @SuppressWarnings("unchecked")
    public static final StreamCodec<FriendlyByteBuf, CPHandleSkillData> STREAM_CODEC = StreamCodec.of((buffer, payload) -> {
        buffer.writeVarInt(payload.skillSlot.ordinal());
        buffer.writeUtf(payload.skillDataKey.getId().toString(), 256);
        ((StreamCodec<FriendlyByteBuf, Object>) payload.skillDataKey.value().codec()).encode(buffer, payload.value);
    }, buffer -> {
        SkillSlots slot = SkillSlots.values()[buffer.readVarInt()];
        DeferredHolder<SkillDataKey<?>, ? extends SkillDataKey<?>> key = SkillDataKey.byId(ResourceLocation.parse(buffer.readUtf(256)));
        return new CPHandleSkillData(slot, key, key.value().codec().decode(buffer));
    });

    @Override
    public Type<CPHandleSkillData> type() {
        return TYPE;
    }
}
