// Stand-in for Epic Fight's SkillDataKey: a typed, registered key of a skill container's data, with its default and its network codec, a plain replacement so this mod runs without the game.
package yesman.epicfight.skill;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;

public record SkillDataKey<T>(StreamCodec<FriendlyByteBuf, T> codec, T defaultValue) {
    public static final StreamCodec<FriendlyByteBuf, Boolean> BOOLEAN = StreamCodec.of(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);
    public static final StreamCodec<FriendlyByteBuf, Integer> INT = StreamCodec.of(FriendlyByteBuf::writeInt, FriendlyByteBuf::readInt);
    private static final Map<ResourceLocation, DeferredHolder<SkillDataKey<?>, ? extends SkillDataKey<?>>> REGISTRY = new HashMap<>();

    public static <T> DeferredHolder<SkillDataKey<?>, SkillDataKey<T>> register(String namespace, String path, StreamCodec<FriendlyByteBuf, T> codec, T defaultValue) {
        DeferredHolder<SkillDataKey<?>, SkillDataKey<T>> holder = new DeferredHolder<>(ResourceLocation.fromNamespaceAndPath(namespace, path), new SkillDataKey<>(codec, defaultValue));
        REGISTRY.put(holder.getId(), holder);
        return holder;
    }

    public static DeferredHolder<SkillDataKey<?>, ? extends SkillDataKey<?>> byId(ResourceLocation id) {
        return REGISTRY.get(id);
    }
}
