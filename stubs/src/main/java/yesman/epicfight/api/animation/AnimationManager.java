// Stand-in for Epic Fight's AnimationManager: the animation registry filled through AnimationRegistryEvent, a plain replacement so this mod runs without the game.
package yesman.epicfight.api.animation;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;

import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

public final class AnimationManager {
    private static final Map<ResourceLocation, AnimationAccessor<?>> ANIMATIONS = new HashMap<>();

    private AnimationManager() {
    }

    public static AnimationAccessor<? extends StaticAnimation> byKey(ResourceLocation id) {
        return ANIMATIONS.get(id);
    }

    public static final class AnimationAccessor<T extends StaticAnimation> implements AssetAccessor<T> {
        private final ResourceLocation id;
        private T animation;

        private AnimationAccessor(ResourceLocation id) {
            this.id = id;
        }

        @Override
        public T get() {
            return animation;
        }

        @Override
        public ResourceLocation registryName() {
            return id;
        }

        public boolean checkType(Class<?> type) {
            return type.isInstance(animation);
        }

        @Override
        public String toString() {
            return id.toString();
        }
    }

    /** Posted on each mod bus after common setup: mods register their animations here. */
    public static class AnimationRegistryEvent extends Event {
        public void newBuilder(String modId, Consumer<AnimationBuilder> task) {
            task.accept(new AnimationBuilder(modId, true));
        }
    }

    /** Creates accessors under one namespace, reading each animation's file unless the animations are built in. */
    public static final class AnimationBuilder {
        private final String modId;
        private final boolean files;

        public AnimationBuilder(String modId, boolean files) {
            this.modId = modId;
            this.files = files;
        }

        public <T extends StaticAnimation> AnimationAccessor<T> nextAccessor(String path, Function<AnimationAccessor<T>, T> factory) {
            AnimationAccessor<T> accessor = new AnimationAccessor<>(ResourceLocation.fromNamespaceAndPath(modId, path));
            String file = "assets/" + modId + "/animmodels/animations/" + path + ".json";
            if (files) {
                try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(file)) {
                    // The parsed JSON is thrown away. Epic Fight builds the animation's keyframes
                    // from this file, but this stub only checks that the file exists and parses. A
                    // missing or broken file is only logged, and the accessor is still made and
                    // registered.
                    new JsonParser().parse(new InputStreamReader(Objects.requireNonNull(in, "no such file"), StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (Exception e) {
                    LogUtils.getLogger().error("Failed to load animation {}: {}", file, e.getMessage());
                }
            }
            accessor.animation = factory.apply(accessor);
            ANIMATIONS.put(accessor.id, accessor);
            return accessor;
        }
    }
}
