// Stand-in for Minecraft's Registry: ids to entries, creating an entry for any id it is asked for, a plain replacement so this mod runs without the game.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();
    private final Function<ResourceLocation, T> factory;

    public Registry(Function<ResourceLocation, T> factory) {
        this.factory = factory;
    }

    public synchronized T register(ResourceLocation id, T value) {
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public synchronized T get(ResourceLocation id) {
        T value = byId.get(id);
        return value != null ? value : register(id, factory.apply(id));
    }

    public synchronized ResourceLocation getKey(T value) {
        return byValue.get(value);
    }
}
