// Stand-in for NeoForge's ModConfigSpec: a TOML config with sections, comments, ranges and list validators, a plain replacement so this mod runs without the game.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import org.slf4j.LoggerFactory;

/**
 * Holds a mod's config entries in the order Builder declares them, and reads and writes them as
 * one TOML file, resetting a missing or invalid entry to its default and then rewriting the file.
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values = new ArrayList<>();
    private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
    private Path file;
    private String text;

    public boolean isLoaded() {
        return file != null;
    }

    // Reads the file (written with defaults when missing); invalid values are reset to their default and the file rewritten.
    public void load(Path path) {
        text = read(path);
        CommentedConfig data = text == null ? TomlFormat.newConfig() : TomlFormat.instance().createParser().parse(text);
        boolean corrected = text == null;
        for (ConfigValue<?> value : values) {
            corrected |= !value.accept(data.get(value.path));
        }
        file = path;
        if (corrected) {
            save();
        }
    }

    // Reloads when the file no longer holds what was last read or written; true when it did.
    public boolean reloadIfChanged() {
        // NeoForge reloads a config when its file watcher reports a change; here the file is
        // polled, and a reload happens only when its text differs from what was last read or
        // written, so saving the same text again reloads nothing.
        if (file == null || Objects.equals(read(file), text)) {
            return false;
        }
        try {
            load(file);
            return true;
        } catch (ParsingException e) {
            LoggerFactory.getLogger(ModConfigSpec.class).error("Keeping previous values, cannot parse {}: {}", file, e.getMessage());
            return false;
        }
    }

    public void save() {
        CommentedConfig data = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> value : values) {
            data.set(value.path, value.value);
            if (value.comment != null) {
                data.setComment(value.path, value.comment);
            }
        }
        sectionComments.forEach(data::setComment);
        text = TomlFormat.instance().createWriter().writeToString(data);
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // The entries as "section.key = value" lines, for the config screen.
    public List<String> describe() {
        return values.stream().map(v -> String.join(".", v.path) + " = " + (isLoaded() ? v.value : v.def)).toList();
    }

    private static String read(Path path) {
        try {
            return Files.exists(path) ? Files.readString(path) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();
        private final List<String> path = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (comment != null) {
                spec.sectionComments.put(List.copyOf(path), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return new BooleanValue(this, name, defaultValue, o -> o instanceof Boolean b ? b : null);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            range(min, max);
            return new IntValue(this, name, defaultValue, o -> o instanceof Integer i && i >= min && i <= max ? i : null);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            range(min, max);
            return new DoubleValue(this, name, defaultValue,
                    o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null);
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return new ConfigValue<>(this, name, defaultValue,
                    o -> o instanceof List<?> list && list.stream().allMatch(elementValidator) ? (List<? extends T>) List.copyOf(list) : null);
        }

        public ModConfigSpec build() {
            return spec;
        }

        private void range(Object min, Object max) {
            comment = (comment == null ? "" : comment + "\n") + "Range: " + min + " ~ " + max;
        }
    }

    public static class ConfigValue<T> {
        private final ModConfigSpec spec;
        private final List<String> path;
        private final T def;
        private final String comment;
        private final Function<Object, T> adapter;
        private T value;

        ConfigValue(Builder builder, String name, T def, Function<Object, T> adapter) {
            spec = builder.spec;
            path = new ArrayList<>(builder.path);
            path.add(name);
            comment = builder.comment;
            builder.comment = null;
            this.def = def;
            this.adapter = adapter;
            spec.values.add(this);
        }

        public T get() {
            if (!spec.isLoaded()) {
                throw new IllegalStateException("Cannot get config value before config is loaded");
            }
            return value;
        }

        public T getDefault() {
            return def;
        }

        public void set(T value) {
            this.value = value;
        }

        // Takes the value read from the file, or the default when it is missing or invalid (then false).
        boolean accept(Object raw) {
            T read = raw == null ? null : adapter.apply(raw);
            value = read == null ? def : read;
            return read != null;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder builder, String name, Boolean def, Function<Object, Boolean> adapter) {
            super(builder, name, def, adapter);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder builder, String name, Integer def, Function<Object, Integer> adapter) {
            super(builder, name, def, adapter);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder builder, String name, Double def, Function<Object, Double> adapter) {
            super(builder, name, def, adapter);
        }
    }
}
