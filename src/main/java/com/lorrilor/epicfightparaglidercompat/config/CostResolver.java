/*
 * Resolves integer costs for attacks and skills from the string lists in CompatConfig, then scales
 * each cost by the player's armor when armor costs are enabled. Attack costs come from the held
 * item: first an exact item-id entry, then a mod weapon list, then a configured weapon category,
 * checking the main hand before the off hand and ending at a global default per attack kind. Skill
 * costs come from the id: an explicit skill entry, then the jump, arts, guard, dodge and passive
 * groups, then the innate fallback. A cost of -1 means "no cost found" throughout. Nothing is
 * cached, so every call reads the current config.
 */
package com.lorrilor.epicfightparaglidercompat.config;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.WeaponCategory;

public final class CostResolver {
    /**
     * Matched against the full id string; this skill counts as innate-like and, without its own
     * override, costs the held weapon's innate cost.
     */
    private static final String DARKNIGHT_PURSUITERS = "epicfight_awaken:darknight_pursuiters";

    /**
     * Chooses which per-item list, mod weapon list, category list and global default an attack
     * cost is read from.
     */
    public enum AttackKind {
        BASIC,
        DASH,
        JUMP
    }

    private CostResolver() {
    }

    /**
     * A null kind is treated as BASIC, and a null player skips the item lookup and goes straight
     * to the global default; the off hand is consulted only when the main hand gives no cost.
     */
    public static int attackCost(Player player, AttackKind kind) {
        AttackKind normalizedKind = kind == null ? AttackKind.BASIC : kind;
        int cost = -1;
        if (player != null) {
            cost = itemAttackCost(player.getMainHandItem(), normalizedKind);
            if (cost < 0) {
                cost = itemAttackCost(player.getOffhandItem(), normalizedKind);
            }
        }
        if (cost < 0) {
            cost = switch (normalizedKind) {
                case BASIC -> CompatConfig.basicAttackCost();
                case DASH -> CompatConfig.dashAttackCost();
                case JUMP -> CompatConfig.jumpAttackCost();
            };
        }

        return applyArmorCost(player, cost);
    }

    /**
     * Configured entries win; a weapon-innate skill with no entry gets the held weapon's innate
     * cost, and any other unconfigured skill gets -1.
     */
    public static int skillCost(Player player, Skill skill) {
        if (skill == null) {
            return -1;
        }
        ResourceLocation id = skill.getRegistryName();
        int configured = configuredSkillBaseCost(player, id);
        if (configured >= 0) {
            return applyArmorCost(player, configured);
        }
        return skill.getCategory() == SkillCategories.WEAPON_INNATE
                ? applyArmorCost(player, innateBaseCost(player))
                : -1;
    }

    public static int innateCost(Player player) {
        return applyArmorCost(player, innateBaseCost(player));
    }

    /**
     * Reads only the given stack, not the player's hands; a stack with no id or category cost
     * falls back to the global innate default.
     */
    public static int innateCost(Player player, ItemStack stack) {
        int cost = itemInnateCost(stack);
        return applyArmorCost(player, cost >= 0 ? cost : CompatConfig.innateSkillCost());
    }

    /**
     * Only the id is known here, so there is no innate-category fallback as in the Skill overload;
     * an unlisted id gives -1.
     */
    public static int skillCost(Player player, ResourceLocation skillId) {
        int baseCost = configuredSkillBaseCost(player, skillId);
        return baseCost < 0 ? -1 : applyArmorCost(player, baseCost);
    }

    public static boolean isJumpSkill(ResourceLocation id) {
        return contains(CompatConfig.jumpSkillIds(), id);
    }

    public static boolean isDodgeSkill(ResourceLocation id) {
        return contains(CompatConfig.dodgeSkillIds(), id);
    }

    public static boolean isGuardSkill(ResourceLocation id) {
        return contains(CompatConfig.guardSkillIds(), id);
    }

    public static boolean isPassiveSkill(ResourceLocation id) {
        return contains(CompatConfig.passiveSkillIds(), id);
    }

    public static boolean isNightfallArtsSkill(ResourceLocation id) {
        return contains(CompatConfig.nightfallArtsSkillIds(), id);
    }

    /**
     * Counts only entries in the generic skill cost list; being in a group list such as dodge or
     * guard does not count.
     */
    public static boolean hasExplicitSkillOverride(ResourceLocation id) {
        return explicitSkillCost(id) >= 0;
    }

    public static boolean isInnateLikeSkill(ResourceLocation id) {
        return id != null && (isNightfallArtsSkill(id) || DARKNIGHT_PURSUITERS.equals(id.toString()));
    }

    /**
     * Adds the weapon-innate category test to the id-based check.
     */
    public static boolean isInnateLikeSkill(Skill skill) {
        return skill != null && (skill.getCategory() == SkillCategories.WEAPON_INNATE || isInnateLikeSkill(skill.getRegistryName()));
    }

    public static int applyArmorCost(Player player, int baseCost) {
        // Zero and negative bases pass through, so the -1 sentinel is never scaled into a real
        // cost.
        if (baseCost <= 0 || player == null || !CompatConfig.armorCostEnabled()) {
            return baseCost;
        }

        return scaleArmorCost(baseCost, player.getArmorValue(), CompatConfig.costPerArmorPoint());
    }

    // Each armor point adds costPerPoint as a fraction of the base cost; the result is capped at Integer.MAX_VALUE.
    static int scaleArmorCost(int baseCost, int armorPoints, double costPerPoint) {
        if (baseCost <= 0 || armorPoints <= 0 || !Double.isFinite(costPerPoint) || costPerPoint <= 0.0) {
            return baseCost;
        }

        // Example: base 30, armor 10, 0.02 per point gives 30 * (1 + 0.2) = 36. The cap is tested
        // on the double before the cast, so a huge product cannot wrap to a negative int.
        double adjusted = baseCost * (1.0 + armorPoints * costPerPoint);
        return adjusted >= Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) Math.round(adjusted);
    }

    /**
     * The check order decides which list wins when an id is in several groups. Jump skills cost
     * the held weapon's jump attack cost, main hand before off hand, and fall back to the global
     * jump attack cost.
     */
    private static int configuredSkillBaseCost(Player player, ResourceLocation id) {
        if (id == null) {
            return -1;
        }

        int exact = explicitSkillCost(id);
        if (exact >= 0) {
            return exact;
        }

        if (isJumpSkill(id)) {
            int cost = player == null ? -1 : itemAttackCost(player.getMainHandItem(), AttackKind.JUMP);
            if (cost < 0 && player != null) {
                cost = itemAttackCost(player.getOffhandItem(), AttackKind.JUMP);
            }
            return cost >= 0 ? cost : CompatConfig.jumpAttackCost();
        }

        if (isNightfallArtsSkill(id)) {
            return CompatConfig.nightfallArtsSkillCost();
        }
        if (isGuardSkill(id)) {
            // The group default is the fallback, so an id listed in the group but missing from its
            // cost list still gets a cost.
            return entryCost(CompatConfig.guardSkillCosts(), id.toString(), CompatConfig.guardParrySkillCost(), false);
        }
        if (isDodgeSkill(id)) {
            return entryCost(CompatConfig.dodgeSkillCosts(), id.toString(), CompatConfig.dodgeSkillCost(), false);
        }
        if (isPassiveSkill(id)) {
            return entryCost(CompatConfig.passiveSkillCosts(), id.toString(), CompatConfig.passiveSkillCost(), false);
        }
        if (DARKNIGHT_PURSUITERS.equals(id.toString())) {
            int override = CompatConfig.darknightPursuitersSkillCost();
            // A negative override means unset and defers to the weapon's innate cost.
            return override >= 0 ? override : innateBaseCost(player);
        }
        return -1;
    }

    /**
     * Main hand, then off hand, then the global innate default.
     */
    private static int innateBaseCost(Player player) {
        if (player != null) {
            int cost = itemInnateCost(player.getMainHandItem());
            if (cost < 0) {
                cost = itemInnateCost(player.getOffhandItem());
            }
            if (cost >= 0) {
                return cost;
            }
        }

        return CompatConfig.innateSkillCost();
    }

    private static int itemInnateCost(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return -1;
        }

        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        int exact = entryCost(CompatConfig.itemInnateCosts(), id.toString(), -1, false);
        if (exact >= 0) {
            return exact;
        }

        String category = weaponCategory(stack);
        // A category absent from weaponCategoryIds yields -1 even when a cost entry exists for it,
        // letting the caller move on to the off hand.
        if (!configuredCategory(category)) {
            return -1;
        }
        return entryCost(CompatConfig.weaponCategoryInnateCosts(), category, CompatConfig.weaponCategoryInnateSkillCost(), true);
    }

    private static int itemAttackCost(ItemStack stack, AttackKind kind) {
        if (stack == null || stack.isEmpty()) {
            return -1;
        }

        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return configuredItemAttackCost(id, weaponCategory(stack), kind);
    }

    /**
     * After an exact item entry, the nightfall list is checked before the wom list; each
     * membership returns early, so a listed weapon never reaches its category cost.
     */
    static int configuredItemAttackCost(ResourceLocation id, String category, AttackKind kind) {
        if (id == null) {
            return -1;
        }

        List<? extends String> configured = switch (kind) {
            case BASIC -> CompatConfig.itemBasicCosts();
            case DASH -> CompatConfig.itemDashCosts();
            case JUMP -> CompatConfig.itemJumpCosts();
        };
        int exact = entryCost(configured, id.toString(), -1, false);
        if (exact >= 0) {
            return exact;
        }

        if (contains(CompatConfig.nightfallWeaponIds(), id)) {
            return switch (kind) {
                case BASIC -> entryCost(CompatConfig.nightfallWeaponCosts(), id.toString(), CompatConfig.nightfallBasicAttackCost(), false);
                case DASH -> entryCost(CompatConfig.nightfallDashWeaponCosts(), id.toString(), CompatConfig.nightfallDashAttackCost(), false);
                case JUMP -> entryCost(CompatConfig.nightfallJumpWeaponCosts(), id.toString(), CompatConfig.nightfallJumpAttackCost(), false);
            };
        }
        if (contains(CompatConfig.womWeaponIds(), id)) {
            return switch (kind) {
                case BASIC -> entryCost(CompatConfig.womWeaponCosts(), id.toString(), CompatConfig.womBasicAttackCost(), false);
                case DASH -> entryCost(CompatConfig.womDashWeaponCosts(), id.toString(), CompatConfig.womDashAttackCost(), false);
                case JUMP -> entryCost(CompatConfig.womJumpWeaponCosts(), id.toString(), CompatConfig.womJumpAttackCost(), false);
            };
        }

        // Normalized again here because this method accepts a raw category string; weaponCategory
        // already normalizes.
        category = normalizeCategory(category);
        if (!configuredCategory(category)) {
            return -1;
        }
        return switch (kind) {
            case BASIC -> entryCost(CompatConfig.weaponCategoryCosts(), category, CompatConfig.weaponCategoryBasicAttackCost(), true);
            case DASH -> entryCost(CompatConfig.weaponCategoryDashCosts(), category, CompatConfig.weaponCategoryDashAttackCost(), true);
            case JUMP -> entryCost(CompatConfig.weaponCategoryJumpCosts(), category, CompatConfig.weaponCategoryJumpAttackCost(), true);
        };
    }

    private static String weaponCategory(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return null;
        }

        CapabilityItem capability = EpicFightCapabilities.getItemStackCapability(stack);
        if (capability == null || capability.isEmpty()) {
            return null;
        }

        WeaponCategory category = capability.getWeaponCategory();
        if (category == null) {
            return null;
        }

        // Enum categories are keyed by constant name, so SWORD becomes "sword"; other
        // implementations use toString.
        return normalizeCategory(category instanceof Enum<?> enumValue ? enumValue.name() : category.toString());
    }

    private static boolean configuredCategory(String category) {
        return category != null && CompatConfig.weaponCategoryIds().stream()
                .anyMatch(id -> category.equals(normalizeCategory(id)));
    }

    private static boolean contains(List<? extends String> configuredIds, ResourceLocation id) {
        // Config entries are trimmed but the id is not, and the comparison is case-sensitive.
        return id != null && configuredIds.stream().anyMatch(entry -> id.toString().equals(entry.trim()));
    }

    static int explicitSkillCost(ResourceLocation id) {
        return id == null ? -1 : entryCost(CompatConfig.skillCosts(), id.toString(), -1, false);
    }

    // Entries have the form "id=cost"; malformed entries and costs outside 0..10000 are skipped.
    static int entryCost(List<? extends String> entries, String id, int fallback, boolean category) {
        // Category lookups normalize both sides, so the entry "Swords=30" matches the category
        // "sword" and returns 30.
        String matchId = category ? normalizeCategory(id) : id;
        if (matchId == null) {
            return fallback;
        }
        for (String entry : entries) {
            int separator = entry.indexOf('=');
            // A separator at index 0 rejects entries such as "=5" that have an empty id.
            if (separator <= 0) {
                continue;
            }
            String entryId = entry.substring(0, separator).trim();
            if (category) {
                entryId = normalizeCategory(entryId);
            }
            if (!matchId.equals(entryId)) {
                continue;
            }
            // A bad or out-of-range value does not stop the scan: "sword=abc" followed by
            // "sword=25" gives 25. The first valid match wins over later duplicates.
            try {
                int cost = Integer.parseInt(entry.substring(separator + 1).trim());
                if (cost >= 0 && cost <= 10_000) {
                    return cost;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return fallback;
    }

    static String normalizeCategory(String category) {
        if (category == null) {
            return null;
        }
        // Locale.ROOT keeps lowercasing independent of the system locale. Plural and variant
        // spellings map to one singular key, other names pass through lowercased, and a blank name
        // becomes null so it matches nothing.
        String normalized = category.trim().toLowerCase(Locale.ROOT);
        return switch (normalized) {
            case "dagger", "daggers" -> "dagger";
            case "sword", "swords" -> "sword";
            case "longsword", "longswords" -> "longsword";
            case "greatsword", "greatswords" -> "greatsword";
            case "spear", "spears" -> "spear";
            case "uchigatana", "uchiganta", "uchigatanas" -> "uchigatana";
            default -> normalized.isEmpty() ? null : normalized;
        };
    }
}
