// Stand-in for NeoForge's DeferredHolder: a registered entry with its id, a plain replacement so this mod runs without the game.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    private final T value;

    public DeferredHolder(ResourceLocation id, T value) {
        this.id = id;
        this.value = value;
    }

    public ResourceLocation getId() {
        return id;
    }

    public T value() {
        return value;
    }

    @Override
    public T get() {
        return value;
    }
}
