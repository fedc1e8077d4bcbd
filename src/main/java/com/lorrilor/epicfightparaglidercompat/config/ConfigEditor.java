/*
 * Validates and applies edits to the mod's server config: numeric and boolean settings, plus item,
 * category and skill cost lists stored as "key=value" strings. Each public edit checks its input
 * and that the spec is loaded, then uses change to build Mutation objects holding the current and
 * new values. It hands them to commit, which applies only the real changes, checks the combined
 * snapshot against limits and saves. On any runtime failure, commit restores what it applied in
 * reverse order and saves again. Every public entry point is static synchronized, so edits from
 * different threads run one at a time.
 */
package com.lorrilor.epicfightparaglidercompat.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Transactional config edits that are rolled back when saving fails. */
public final class ConfigEditor {
    private ConfigEditor() {}

    /**
     * Outcome of one edit: a readable target label, display strings for the old and new value, and
     * changed, which is false when every mutation already matched the stored value and nothing was
     * saved.
     */
    public record EditResult(String target, String before, String after, boolean changed) {}

    /**
     * One pending write to a single config value. changed lets commit skip writes that equal the
     * current value, and rollback restores the value captured when the mutation was built.
     */
    private interface Mutation {
        boolean changed();

        void apply();

        void rollback();
    }

    /**
     * The range check runs before requireLoaded, so an out-of-range value is rejected with the
     * setting's own bounds even while the config is not loaded.
     */
    public static synchronized EditResult setInteger(
            CompatConfig.IntegerSetting setting, int value) {
        Objects.requireNonNull(setting, "setting");
        if (!setting.accepts(value)) {
            throw new ConfigEditException(setting.commandName() + " must be between "
                    + setting.minimum() + " and " + setting.maximum());
        }
        requireLoaded();
        ModConfigSpec.IntValue configured = CompatConfig.integerValue(setting);
        int before = configured.get();
        // The before string is only for display; change separately captures the stored value for
        // rollback.
        return commit(setting.commandName(), Integer.toString(before), Integer.toString(value),
                change(configured, value));
    }

    public static synchronized EditResult setBoolean(
            CompatConfig.BooleanSetting setting, boolean value) {
        Objects.requireNonNull(setting, "setting");
        requireLoaded();
        ModConfigSpec.BooleanValue configured = CompatConfig.booleanValue(setting);
        boolean before = configured.get();
        return commit(setting.commandName(), Boolean.toString(before), Boolean.toString(value),
                change(configured, value));
    }

    /**
     * Shortcut for one fixed factor. Java monitors are reentrant, so the nested synchronized call
     * to setFactor cannot deadlock.
     */
    public static synchronized EditResult setArmorCostPerPoint(double value) {
        return setFactor(CompatConfig.FactorSetting.ARMOR_PER_POINT, value);
    }

    public static synchronized EditResult setDopamineDamageMultiplier(double value) {
        return setFactor(CompatConfig.FactorSetting.DOPAMINE_DAMAGE_MULTIPLIER, value);
    }

    public static synchronized EditResult setGlidersStaminaDrainEnabled(boolean value) {
        return setBoolean(CompatConfig.BooleanSetting.GLIDERS_STAMINA_DRAIN, value);
    }

    public static synchronized EditResult setGlidersStaminaDrainPerSecond(double value) {
        return setFactor(CompatConfig.FactorSetting.GLIDERS_STAMINA_DRAIN_PER_SECOND, value);
    }

    public static synchronized EditResult setGlidersRecoveryDelayTicks(int value) {
        return setInteger(CompatConfig.IntegerSetting.GLIDERS_RECOVERY_DELAY_TICKS, value);
    }

    public static synchronized EditResult setFactor(CompatConfig.FactorSetting setting, double value) {
        Objects.requireNonNull(setting, "setting");
        if (!setting.accepts(value)) {
            throw new ConfigEditException(setting.commandName() + " must be between "
                    + setting.minimum() + " and " + setting.maximum());
        }
        requireLoaded();
        ModConfigSpec.DoubleValue configured = CompatConfig.factorValue(setting);
        double before = configured.get();
        return commit(setting.commandName(), Double.toString(before), Double.toString(value),
                change(configured, value));
    }

    /**
     * Cost is checked before the nulls and the load state. upsertCost also rejects a key that
     * fails CompatConfig.validId, and it throws before anything is applied.
     */
    public static synchronized EditResult setItem(
            ResourceLocation itemId, CompatConfig.CostKind kind, int value) {
        requireCost(value);
        Objects.requireNonNull(itemId, "itemId");
        Objects.requireNonNull(kind, "kind");
        requireLoaded();
        ModConfigSpec.ConfigValue<List<? extends String>> values = CompatConfig.itemCostValue(kind);
        String key = itemId.toString();
        // findCost returns -1 when the item has no entry, which display turns into "fallback".
        int before = findCost(values.get(), key, false);
        List<String> updated = upsertCost(values.get(), key, value, false);
        return commit("item " + key + " " + kind.name().toLowerCase(), display(before),
                Integer.toString(value), change(values, updated));
    }

    public static synchronized EditResult clearItem(
            ResourceLocation itemId, CompatConfig.CostKind kind) {
        Objects.requireNonNull(itemId, "itemId");
        Objects.requireNonNull(kind, "kind");
        requireLoaded();
        ModConfigSpec.ConfigValue<List<? extends String>> values = CompatConfig.itemCostValue(kind);
        String key = itemId.toString();
        int before = findCost(values.get(), key, false);
        List<String> updated = removeCost(values.get(), key, false);
        return commit("item " + key + " " + kind.name().toLowerCase(), display(before), "fallback",
                change(values, updated));
    }

    /**
     * Clears the item from every cost kind as one commit, so a failed save restores all of the
     * lists together.
     */
    public static synchronized EditResult clearItem(ResourceLocation itemId) {
        Objects.requireNonNull(itemId, "itemId");
        requireLoaded();
        String key = itemId.toString();
        List<Mutation> mutations = new ArrayList<>();
        int costCount = 0;
        for (CompatConfig.CostKind kind : CompatConfig.CostKind.values()) {
            ModConfigSpec.ConfigValue<List<? extends String>> values =
                    CompatConfig.itemCostValue(kind);
            // costCount only counts kinds that really had an override: an item priced in two kinds
            // reports "2 override(s)".
            if (findCost(values.get(), key, false) >= 0) {
                costCount++;
            }
            // A mutation is added even for kinds with no entry; commit drops it because its before
            // and after lists are equal.
            mutations.add(change(values, removeCost(values.get(), key, false)));
        }
        return commit("item " + key + " all", costCount + " override(s)", "fallback", mutations);
    }

    /**
     * Writes two lists at once: the category is added to the id list and its cost entry is
     * upserted. Both go through one commit, so a failure undoes both.
     */
    public static synchronized EditResult setCategory(
            String category, CompatConfig.CostKind kind, int value) {
        requireCost(value);
        String normalized = requireCategory(category);
        Objects.requireNonNull(kind, "kind");
        requireLoaded();
        ModConfigSpec.ConfigValue<List<? extends String>> ids = CompatConfig.categoryIdsValue();
        ModConfigSpec.ConfigValue<List<? extends String>> costs = CompatConfig.categoryCostValue(kind);
        int before = findCost(costs.get(), normalized, true);
        return commit("category " + normalized + " " + kind.name().toLowerCase(), display(before),
                Integer.toString(value), List.of(
                        change(ids, upsertId(ids.get(), normalized, true)),
                        change(costs, upsertCost(costs.get(), normalized, value, true))));
    }

    /**
     * Removes only this kind's cost entry; the category stays in the id list, so the result reads
     * "category fallback".
     */
    public static synchronized EditResult clearCategory(
            String category, CompatConfig.CostKind kind) {
        String normalized = requireCategory(category);
        Objects.requireNonNull(kind, "kind");
        requireLoaded();
        ModConfigSpec.ConfigValue<List<? extends String>> values = CompatConfig.categoryCostValue(kind);
        int before = findCost(values.get(), normalized, true);
        return commit("category " + normalized + " " + kind.name().toLowerCase(), display(before),
                "category fallback", change(values, removeCost(values.get(), normalized, true)));
    }

    /**
     * Removes the category from the id list and from every cost kind. For example, a listed
     * category with one cost override reports "selected, 1 override(s)".
     */
    public static synchronized EditResult clearCategory(String category) {
        String normalized = requireCategory(category);
        requireLoaded();
        List<Mutation> mutations = new ArrayList<>();
        ModConfigSpec.ConfigValue<List<? extends String>> ids = CompatConfig.categoryIdsValue();
        boolean membership = containsId(ids.get(), normalized, true);
        mutations.add(change(ids, removeId(ids.get(), normalized, true)));
        int costCount = 0;
        for (CompatConfig.CostKind kind : CompatConfig.CostKind.values()) {
            ModConfigSpec.ConfigValue<List<? extends String>> values =
                    CompatConfig.categoryCostValue(kind);
            if (findCost(values.get(), normalized, true) >= 0) {
                costCount++;
            }
            mutations.add(change(values, removeCost(values.get(), normalized, true)));
        }
        return commit("category " + normalized + " all",
                (membership ? "selected, " : "") + costCount + " override(s)",
                "global fallback", mutations);
    }

    public static synchronized EditResult setSkill(ResourceLocation skillId, int value) {
        requireCost(value);
        Objects.requireNonNull(skillId, "skillId");
        requireLoaded();
        ModConfigSpec.ConfigValue<List<? extends String>> values = CompatConfig.skillCostsValue();
        String key = skillId.toString();
        int before = findCost(values.get(), key, false);
        return commit("skill " + key, display(before), Integer.toString(value),
                change(values, upsertCost(values.get(), key, value, false)));
    }

    public static synchronized EditResult clearSkill(ResourceLocation skillId) {
        Objects.requireNonNull(skillId, "skillId");
        requireLoaded();
        ModConfigSpec.ConfigValue<List<? extends String>> values = CompatConfig.skillCostsValue();
        String key = skillId.toString();
        int before = findCost(values.get(), key, false);
        return commit("skill " + key, display(before), "native/family fallback",
                change(values, removeCost(values.get(), key, false)));
    }

    /**
     * Collapses every entry whose canonical key matches into one replacement, placed where the
     * first match was so the list order holds. Example: ["a=1","b=2","a=3"] with key a and value 5
     * keeps ["b=2"], records firstMatch 0 and returns ["a=5","b=2"].
     */
    static List<String> upsertCost(
            List<? extends String> current, String key, int value, boolean category) {
        requireCost(value);
        String normalized = canonicalKey(key, category);
        // canonicalKey returns null only for a null key, so this also rejects null before it can
        // be written as text.
        if (normalized == null || !CompatConfig.validId(normalized, category)) {
            throw new ConfigEditException("Invalid " + (category ? "category" : "resource")
                    + " ID: " + key);
        }
        List<String> copy = new ArrayList<>();
        int firstMatch = -1;
        for (String entry : current) {
            if (entryMatches(entry, normalized, category)) {
                if (firstMatch < 0) {
                    // The index is taken in the filtered copy, not the input, because matching
                    // entries are left out as the loop goes.
                    firstMatch = copy.size();
                }
            } else {
                copy.add(entry);
            }
        }
        String replacement = normalized + "=" + value;
        if (firstMatch < 0) {
            copy.add(replacement);
        } else {
            copy.add(firstMatch, replacement);
        }
        // Returns an immutable new list; the list passed in is never modified.
        return List.copyOf(copy);
    }

    /**
     * A null key matches nothing, so the entries come back as an unchanged immutable copy.
     */
    static List<String> removeCost(List<? extends String> current, String key, boolean category) {
        String normalized = canonicalKey(key, category);
        if (normalized == null) {
            return List.copyOf(current);
        }
        List<String> copy = new ArrayList<>();
        for (String entry : current) {
            if (!entryMatches(entry, normalized, category)) {
                copy.add(entry);
            }
        }
        return List.copyOf(copy);
    }

    /**
     * Passes -1 as the result for a missing key. Callers treat any negative result as "no
     * override", both through display and in their own >= 0 checks.
     */
    static int findCost(List<? extends String> current, String key, boolean category) {
        return CostResolver.entryCost(current, canonicalKey(key, category), -1, category);
    }

    /**
     * Same de-duplicating logic as upsertCost, but for bare ids with no value. Existing entries
     * are canonicalised before comparing, and the stored form is the normalized key.
     */
    static List<String> upsertId(List<? extends String> current, String key, boolean category) {
        String normalized = canonicalKey(key, category);
        List<String> copy = new ArrayList<>();
        int firstMatch = -1;
        for (String entry : current) {
            if (keysEqual(entry, normalized, category)) {
                if (firstMatch < 0) {
                    firstMatch = copy.size();
                }
            } else {
                copy.add(entry);
            }
        }
        if (firstMatch < 0) {
            copy.add(normalized);
        } else {
            copy.add(firstMatch, normalized);
        }
        return List.copyOf(copy);
    }

    /**
     * Drops every entry whose canonical form equals the key, including duplicates, and returns an
     * immutable copy.
     */
    static List<String> removeId(List<? extends String> current, String key, boolean category) {
        String normalized = canonicalKey(key, category);
        List<String> copy = new ArrayList<>();
        for (String entry : current) {
            if (!keysEqual(entry, normalized, category)) {
                copy.add(entry);
            }
        }
        return List.copyOf(copy);
    }

    private static boolean containsId(
            List<? extends String> current, String key, boolean category) {
        String normalized = canonicalKey(key, category);
        return current.stream().anyMatch(entry -> keysEqual(entry, normalized, category));
    }

    /**
     * The key is the text before the first '='. separator > 0 means an entry with no '=' or an
     * empty key never matches, so remove and upsert keep it unchanged.
     */
    private static boolean entryMatches(String entry, String normalized, boolean category) {
        int separator = entry.indexOf('=');
        return separator > 0 && keysEqual(entry.substring(0, separator), normalized, category);
    }

    /**
     * Both sides are canonicalised the same way, so category comparison follows
     * CostResolver.normalizeCategory, while resource ids only ignore surrounding whitespace.
     */
    private static boolean keysEqual(String left, String right, boolean category) {
        return Objects.equals(canonicalKey(left, category), canonicalKey(right, category));
    }

    private static String canonicalKey(String key, boolean category) {
        if (key == null) {
            return null;
        }
        // Resource ids are only trimmed and keep their case; categories go through the shared
        // normalizer so edits match the keys CostResolver looks up.
        return category ? CostResolver.normalizeCategory(key) : key.trim();
    }

    private static String requireCategory(String category) {
        String normalized = CostResolver.normalizeCategory(category);
        // A null from the normalizer means the input could not be turned into a category; both
        // that and an id failing validation give the same error.
        if (normalized == null || !CompatConfig.validId(normalized, true)) {
            throw new ConfigEditException("Invalid weapon category: " + category);
        }
        return normalized;
    }

    private static void requireCost(int value) {
        // Both bounds are inclusive: 0 and 10000 are accepted, -1 and 10001 are not.
        if (value < 0 || value > 10000) {
            throw new ConfigEditException("Cost must be between 0 and 10000");
        }
    }

    private static void requireLoaded() {
        // Reading or setting values before the spec is loaded has nothing to act on, so every edit
        // stops here first.
        if (!CompatConfig.SPEC.isLoaded()) {
            throw new ConfigEditException("The per-world server config is not loaded yet");
        }
    }

    private static String display(int cost) {
        return cost < 0 ? "fallback" : Integer.toString(cost);
    }

    private static EditResult commit(
            String target, String before, String after, Mutation mutation) {
        return commit(target, before, after, List.of(mutation));
    }

    private static EditResult commit(
            String target, String before, String after, List<Mutation> mutations) {
        // Unchanged mutations are removed up front; when none remain, the method returns without
        // touching the config or saving.
        List<Mutation> pending = mutations.stream().filter(Mutation::changed).toList();
        if (pending.isEmpty()) {
            return new EditResult(target, before, after, false);
        }
        // Records only the mutations that were really set, so a failure partway through rolls back
        // just those.
        List<Mutation> applied = new ArrayList<>();
        try {
            for (Mutation mutation : pending) {
                mutation.apply();
                applied.add(mutation);
            }
            // Limits are checked on the snapshot after all mutations are applied, because one edit
            // can be valid alone and still push the combined config past them. Throwing here sends
            // control to the rollback below.
            if (!CompatConfig.validSnapshot(CompatConfig.snapshot())) {
                throw new ConfigEditException(
                        "The edit would exceed synchronized config limits");
            }
            CompatConfig.SPEC.save();
        } catch (RuntimeException failure) {
            // Undoes writes in reverse application order, so the last value set is restored first.
            List<Mutation> rollback = new ArrayList<>(applied);
            Collections.reverse(rollback);
            try {
                rollback.forEach(Mutation::rollback);
            } catch (RuntimeException restoreFailure) {
                // The restore error is attached to the original failure rather than replacing it,
                // so the cause reported to the caller stays the first problem.
                failure.addSuppressed(restoreFailure);
            }
            try {
                // Saves again after rollback so the file on disk holds the restored values, not
                // the partly applied ones.
                CompatConfig.SPEC.save();
            } catch (RuntimeException saveFailure) {
                failure.addSuppressed(saveFailure);
            }
            String message = failure.getMessage();
            // The original message is appended only when it has text; the original exception is
            // kept as the cause.
            throw new ConfigEditException("Could not persist " + target
                    + (message == null || message.isBlank() ? "" : ": " + message), failure);
        }
        return new EditResult(target, before, after, true);
    }

    /**
     * The list size limit is checked when the mutation is built, so an oversized list fails before
     * any value is applied. before is captured now and compared with after by equals, which for
     * lists compares the elements.
     */
    private static <T> Mutation change(ModConfigSpec.ConfigValue<T> value, T after) {
        if (after instanceof List<?> entries && entries.size() > CompatConfig.MAX_SYNC_LIST_ENTRIES) {
            throw new ConfigEditException(
                    "A synchronized config list cannot exceed "
                            + CompatConfig.MAX_SYNC_LIST_ENTRIES + " entries");
        }
        T before = value.get();
        return new Mutation() {
            @Override
            public boolean changed() {
                return !Objects.equals(before, after);
            }

            @Override
            public void apply() {
                value.set(after);
            }

            @Override
            public void rollback() {
                value.set(before);
            }
        };
    }

    /**
     * Extends IllegalArgumentException, so callers that catch that type also catch these
     * validation and persistence errors.
     */
    public static final class ConfigEditException extends IllegalArgumentException {
        public ConfigEditException(String message) {
            super(message);
        }

        public ConfigEditException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
