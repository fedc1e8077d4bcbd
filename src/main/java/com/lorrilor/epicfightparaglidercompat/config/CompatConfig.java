/*
 * Holds the mod's server-side stamina settings, declared once through a NeoForge ModConfigSpec and
 * read back through static getters that fall back to spec defaults until the config file is
 * loaded. The setting enums parse command names and check ranges. integerValue, booleanValue and
 * factorValue turn an enum constant into its config handle. snapshot() copies every value into
 * immutable nested records. validSnapshot() and applyRemoteSnapshot() check a received snapshot
 * against the same ranges and ID formats the spec enforces, then write it into the live config.
 * The spec and its value handles are built together in one static initializer and shared by every
 * method here.
 */
package com.lorrilor.epicfightparaglidercompat.config;

import com.lorrilor.epicfightparaglidercompat.stamina.GlidersStaminaBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Static-only class: every member is static and the private constructor blocks instances, so all
 * state lives in SPEC and VALUES.
 */
public final class CompatConfig {
	/**
	 * Per-list cap that idsValid and entriesValid apply to each list in a received snapshot.
	 */
	public static final int MAX_SYNC_LIST_ENTRIES = 1024;
	/**
	 * Cap on the combined size of all 26 lists in a snapshot. Because it equals the per-list cap,
	 * one full list leaves no room for entries in any other list.
	 */
	public static final int MAX_SYNC_TOTAL_ENTRIES = 1024;
	/**
	 * Longest accepted ID or 'id=cost' string. validId checks it after trimming and validCost
	 * checks it before trimming.
	 */
	public static final int MAX_SYNC_ENTRY_LENGTH = 512;

	/**
	 * Defaults for the exact skill_costs list. Field initializers run in textual order, so this
	 * must stay above the static block, because the Values constructor reads it while the spec is
	 * built.
	 */
	private static final List<String> DEFAULT_EXACT_SKILL_COSTS = List.of(
			"battle_arts:power_geyser=150",
			"battle_arts:tranquility_unleash=150",
			"battle_arts:sky_striker=150",
			"battle_arts:mug=150",
			"cdmoveset:sstep=60",
			"cdmoveset:wolf_dodge=60"
	);

	/**
	 * Built once from the builder that Values filled in. Its isLoaded() flag decides whether
	 * getters return live values or defaults.
	 */
	public static final ModConfigSpec SPEC;
	/**
	 * Handles to every defined setting. They are only usable once SPEC has been built from the
	 * same builder.
	 */
	private static final Values VALUES;

	static {
		// Every value must be defined on the builder before build() is called, so Values is
		// constructed first and SPEC second.
		ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
		VALUES = new Values(builder);
		SPEC = builder.build();
	}

	private CompatConfig() {
	}

	/**
	 * Selects which of the four per-item or per-category cost lists itemCostValue and
	 * categoryCostValue return.
	 */
	public enum CostKind {
		BASIC,
		DASH,
		JUMP,
		INNATE;

		/**
		 * Matches on the enum constant name after trimming and upper-casing with Locale.ROOT, so "
		 * dash " gives DASH. A null or unknown name returns empty instead of throwing the
		 * IllegalArgumentException from valueOf.
		 */
		public static Optional<CostKind> parse(String name) {
			if (name == null) return Optional.empty();
			try {
				return Optional.of(valueOf(name.trim().toUpperCase(Locale.ROOT)));
			} catch (IllegalArgumentException ignored) {
				return Optional.empty();
			}
		}
	}

	/**
	 * Names and bounds for each integer setting that can be addressed by command name. The bounds
	 * repeat the ranges in the Values definitions and the literal checks in validSnapshot, so all
	 * three must be changed together.
	 */
	public enum IntegerSetting {
		BASIC("basic", 0, 10_000),
		DASH("dash", 0, 10_000),
		JUMP("jump", 0, 10_000),
		INNATE("innate", 0, 10_000),
		REGEN_SECONDS("regen_seconds", 0, 60),
		DODGE("dodge", 0, 10_000),
		PASSIVE("passive", 0, 10_000),
		GUARD("guard", 0, 10_000),
		PARRYING_PERFECT_REFUND("parrying_perfect_refund", 0, 200),
		NIGHTFALL_BASIC("nightfall_basic", 0, 10_000),
		NIGHTFALL_DASH("nightfall_dash", 0, 10_000),
		NIGHTFALL_JUMP("nightfall_jump", 0, 10_000),
		NIGHTFALL_ARTS("nightfall_arts", 0, 10_000),
		WOM_BASIC("wom_basic", 0, 10_000),
		WOM_DASH("wom_dash", 0, 10_000),
		WOM_JUMP("wom_jump", 0, 10_000),
		CATEGORY_BASIC("category_basic", 0, 10_000),
		CATEGORY_DASH("category_dash", 0, 10_000),
		CATEGORY_JUMP("category_jump", 0, 10_000),
		CATEGORY_INNATE("category_innate", 0, 10_000),
		/**
		 * The only setting whose minimum is -1. This matches the range of the
		 * darknight_pursuiters_skill_cost definition.
		 */
		DARKNIGHT_PURSUITERS("darknight_pursuiters", -1, 10_000),
		GLIDERS_RECOVERY_DELAY_TICKS("gliders_recovery_delay_ticks", 0, 1_200);

		private final String commandName;
		private final int minimum;
		private final int maximum;

		IntegerSetting(String commandName, int minimum, int maximum) {
			this.commandName = commandName;
			this.minimum = minimum;
			this.maximum = maximum;
		}

		public String commandName() {
			return commandName;
		}

		/**
		 * Both bounds are inclusive. For REGEN_SECONDS, 0 and 60 are accepted and 61 is rejected.
		 */
		public boolean accepts(int value) {
			return value >= minimum && value <= maximum;
		}

		public int minimum() {
			return minimum;
		}

		public int maximum() {
			return maximum;
		}

		/**
		 * Compares the trimmed, lower-cased input with commandName, not with the constant name, so
		 * "Regen_Seconds" finds REGEN_SECONDS. A null or unmatched name gives empty.
		 */
		public static Optional<IntegerSetting> parse(String name) {
			if (name == null) return Optional.empty();
			String normalized = name.trim().toLowerCase(Locale.ROOT);
			for (IntegerSetting setting : values()) {
				if (setting.commandName.equals(normalized)) return Optional.of(setting);
			}
			return Optional.empty();
		}
	}

	/**
	 * Command names for the four on/off settings. booleanValue maps each one to its config handle.
	 */
	public enum BooleanSetting {
		ENABLED("enabled"),
		CHARGE_CREATIVE("charge_creative"),
		ARMOR_COST("armor_cost"),
		GLIDERS_STAMINA_DRAIN("gliders_stamina_drain");

		private final String commandName;

		BooleanSetting(String commandName) {
			this.commandName = commandName;
		}

		public String commandName() {
			return commandName;
		}

		/**
		 * Uses the same lookup as IntegerSetting.parse: trimmed, lower-cased input compared with
		 * commandName.
		 */
		public static Optional<BooleanSetting> parse(String name) {
			if (name == null) return Optional.empty();
			String normalized = name.trim().toLowerCase(Locale.ROOT);
			for (BooleanSetting setting : values()) {
				if (setting.commandName.equals(normalized)) return Optional.of(setting);
			}
			return Optional.empty();
		}
	}

	/**
	 * Decimal settings with inclusive bounds. The bounds repeat those in the Values definitions
	 * and in validSnapshot.
	 */
	public enum FactorSetting {
		ARMOR_PER_POINT("armor_per_point", 0.0D, 10_000.0D),
		DOPAMINE_DAMAGE_MULTIPLIER("dopamine_damage_multiplier", 0.0D, 100.0D),
		GLIDERS_STAMINA_DRAIN_PER_SECOND("gliders_stamina_drain_per_second", 0.0D, 10_000.0D);

		private final String commandName;
		private final double minimum;
		private final double maximum;

		FactorSetting(String commandName, double minimum, double maximum) {
			this.commandName = commandName;
			this.minimum = minimum;
			this.maximum = maximum;
		}

		public String commandName() {
			return commandName;
		}

		/**
		 * Non-finite values are rejected first, then the bounds are checked. For
		 * DOPAMINE_DAMAGE_MULTIPLIER, 100.0 passes and 100.01 fails.
		 */
		public boolean accepts(double value) {
			return Double.isFinite(value) && value >= minimum && value <= maximum;
		}

		public double minimum() {
			return minimum;
		}

		public double maximum() {
			return maximum;
		}

		/**
		 * Uses the same trimmed, lower-cased commandName lookup as the other setting enums.
		 */
		public static Optional<FactorSetting> parse(String name) {
			if (name == null) return Optional.empty();
			String normalized = name.trim().toLowerCase(Locale.ROOT);
			for (FactorSetting setting : values()) {
				if (setting.commandName.equals(normalized)) return Optional.of(setting);
			}
			return Optional.empty();
		}
	}

	/**
	 * Each getter reads through read(), so before the file is loaded it returns the default from
	 * the spec instead of a live value.
	 */
	public static boolean enabled() {
		return read(VALUES.enabled);
	}

	public static boolean chargeCreativeStamina() {
		return read(VALUES.chargeCreativeStamina);
	}

	public static int basicAttackCost() {
		return read(VALUES.basicAttackCost);
	}

	public static int dashAttackCost() {
		return read(VALUES.dashAttackCost);
	}

	public static int jumpAttackCost() {
		return read(VALUES.jumpAttackCost);
	}

	public static int innateSkillCost() {
		return read(VALUES.innateSkillCost);
	}

	public static int regenDelaySeconds() {
		return read(VALUES.regenDelaySeconds);
	}

	/**
	 * Converts seconds to game ticks at 20 per second. The default of 5 seconds gives 100 ticks,
	 * and the maximum of 60 gives 1200.
	 */
	public static int regenDelayTicks() {
		return regenDelaySeconds() * 20;
	}

	public static int dodgeSkillCost() {
		return read(VALUES.dodgeSkillCost);
	}

	public static int passiveSkillCost() {
		return read(VALUES.passiveSkillCost);
	}

	public static int guardParrySkillCost() {
		return read(VALUES.guardParrySkillCost);
	}

	public static int parryingPerfectRefund() {
		return read(VALUES.parryingPerfectRefund);
	}

	public static int nightfallBasicAttackCost() {
		return read(VALUES.nightfallBasicAttackCost);
	}

	public static int nightfallDashAttackCost() {
		return read(VALUES.nightfallDashAttackCost);
	}

	public static int nightfallJumpAttackCost() {
		return read(VALUES.nightfallJumpAttackCost);
	}

	public static int nightfallArtsSkillCost() {
		return read(VALUES.nightfallArtsSkillCost);
	}

	public static int womBasicAttackCost() {
		return read(VALUES.womBasicAttackCost);
	}

	public static int womDashAttackCost() {
		return read(VALUES.womDashAttackCost);
	}

	public static int womJumpAttackCost() {
		return read(VALUES.womJumpAttackCost);
	}

	/**
	 * Only decimal in the WoM group. validDopamineDamageMultiplier applies the same 0 to 100 range
	 * to synced values.
	 */
	public static double dopamineDamageMultiplier() {
		return read(VALUES.dopamineDamageMultiplier);
	}

	public static int weaponCategoryBasicAttackCost() {
		return read(VALUES.weaponCategoryBasicAttackCost);
	}

	public static int weaponCategoryDashAttackCost() {
		return read(VALUES.weaponCategoryDashAttackCost);
	}

	public static int weaponCategoryJumpAttackCost() {
		return read(VALUES.weaponCategoryJumpAttackCost);
	}

	public static int weaponCategoryInnateSkillCost() {
		return read(VALUES.weaponCategoryInnateSkillCost);
	}

	/**
	 * Can return -1, the one value below the usual cost floor that its range allows.
	 */
	public static int darknightPursuitersSkillCost() {
		return read(VALUES.darknightPursuitersSkillCost);
	}

	public static boolean armorCostEnabled() {
		return read(VALUES.armorCostEnabled);
	}

	public static double costPerArmorPoint() {
		return read(VALUES.costPerArmorPoint);
	}

	public static boolean glidersStaminaEnabled() {
		return read(VALUES.glidersStaminaDrainEnabled);
	}

	public static double glidersStaminaDrainPerSecond() {
		return read(VALUES.glidersStaminaDrainPerSecond);
	}

	/**
	 * Spreads the per-second rate over 20 ticks. A setting of 50 gives 2.5 per tick, so callers
	 * must handle fractional amounts.
	 */
	public static double glidersStaminaDrainPerTick() {
		return glidersStaminaDrainPerSecond() / 20.0D;
	}

	public static int glidersRecoveryDelayTicks() {
		return read(VALUES.glidersRecoveryDelayTicks);
	}

	/**
	 * The list getters return whatever read() yields. snapshot() wraps each result with copy
	 * before storing it.
	 */
	public static List<? extends String> jumpSkillIds() {
		return read(VALUES.jumpSkillIds);
	}

	public static List<? extends String> dodgeSkillIds() {
		return read(VALUES.dodgeSkillIds);
	}

	public static List<? extends String> dodgeSkillCosts() {
		return read(VALUES.dodgeSkillCosts);
	}

	public static List<? extends String> passiveSkillIds() {
		return read(VALUES.passiveSkillIds);
	}

	public static List<? extends String> passiveSkillCosts() {
		return read(VALUES.passiveSkillCosts);
	}

	public static List<? extends String> guardSkillIds() {
		return read(VALUES.guardSkillIds);
	}

	public static List<? extends String> guardSkillCosts() {
		return read(VALUES.guardSkillCosts);
	}

	public static List<? extends String> nightfallArtsSkillIds() {
		return read(VALUES.nightfallArtsSkillIds);
	}

	public static List<? extends String> nightfallWeaponIds() {
		return read(VALUES.nightfallWeaponIds);
	}

	public static List<? extends String> nightfallWeaponCosts() {
		return read(VALUES.nightfallWeaponCosts);
	}

	public static List<? extends String> nightfallDashWeaponCosts() {
		return read(VALUES.nightfallDashWeaponCosts);
	}

	public static List<? extends String> nightfallJumpWeaponCosts() {
		return read(VALUES.nightfallJumpWeaponCosts);
	}

	public static List<? extends String> womWeaponIds() {
		return read(VALUES.womWeaponIds);
	}

	public static List<? extends String> womWeaponCosts() {
		return read(VALUES.womWeaponCosts);
	}

	public static List<? extends String> womDashWeaponCosts() {
		return read(VALUES.womDashWeaponCosts);
	}

	public static List<? extends String> womJumpWeaponCosts() {
		return read(VALUES.womJumpWeaponCosts);
	}

	public static List<? extends String> weaponCategoryIds() {
		return read(VALUES.weaponCategoryIds);
	}

	public static List<? extends String> weaponCategoryCosts() {
		return read(VALUES.weaponCategoryCosts);
	}

	public static List<? extends String> weaponCategoryDashCosts() {
		return read(VALUES.weaponCategoryDashCosts);
	}

	public static List<? extends String> weaponCategoryJumpCosts() {
		return read(VALUES.weaponCategoryJumpCosts);
	}

	public static List<? extends String> weaponCategoryInnateCosts() {
		return read(VALUES.weaponCategoryInnateCosts);
	}

	public static List<? extends String> itemBasicCosts() {
		return read(VALUES.itemBasicCosts);
	}

	public static List<? extends String> itemDashCosts() {
		return read(VALUES.itemDashCosts);
	}

	public static List<? extends String> itemJumpCosts() {
		return read(VALUES.itemJumpCosts);
	}

	public static List<? extends String> itemInnateCosts() {
		return read(VALUES.itemInnateCosts);
	}

	public static List<? extends String> skillCosts() {
		return read(VALUES.skillCosts);
	}

	/**
	 * Generic lookup by enum. requireNonNull fails on a null setting before the switch in
	 * integerValue runs.
	 */
	public static int value(IntegerSetting setting) {
		return read(integerValue(Objects.requireNonNull(setting)));
	}

	public static boolean value(BooleanSetting setting) {
		return read(booleanValue(Objects.requireNonNull(setting)));
	}

	public static double value(FactorSetting setting) {
		return read(factorValue(Objects.requireNonNull(setting)));
	}

	/**
	 * The switch expression over the enum must cover every constant, so adding an IntegerSetting
	 * constant without a case here fails to compile instead of falling through.
	 */
	static ModConfigSpec.IntValue integerValue(IntegerSetting setting) {
		return switch (setting) {
			case BASIC -> VALUES.basicAttackCost;
			case DASH -> VALUES.dashAttackCost;
			case JUMP -> VALUES.jumpAttackCost;
			case INNATE -> VALUES.innateSkillCost;
			case REGEN_SECONDS -> VALUES.regenDelaySeconds;
			case DODGE -> VALUES.dodgeSkillCost;
			case PASSIVE -> VALUES.passiveSkillCost;
			case GUARD -> VALUES.guardParrySkillCost;
			case PARRYING_PERFECT_REFUND -> VALUES.parryingPerfectRefund;
			case NIGHTFALL_BASIC -> VALUES.nightfallBasicAttackCost;
			case NIGHTFALL_DASH -> VALUES.nightfallDashAttackCost;
			case NIGHTFALL_JUMP -> VALUES.nightfallJumpAttackCost;
			case NIGHTFALL_ARTS -> VALUES.nightfallArtsSkillCost;
			case WOM_BASIC -> VALUES.womBasicAttackCost;
			case WOM_DASH -> VALUES.womDashAttackCost;
			case WOM_JUMP -> VALUES.womJumpAttackCost;
			case CATEGORY_BASIC -> VALUES.weaponCategoryBasicAttackCost;
			case CATEGORY_DASH -> VALUES.weaponCategoryDashAttackCost;
			case CATEGORY_JUMP -> VALUES.weaponCategoryJumpAttackCost;
			case CATEGORY_INNATE -> VALUES.weaponCategoryInnateSkillCost;
			case DARKNIGHT_PURSUITERS -> VALUES.darknightPursuitersSkillCost;
			case GLIDERS_RECOVERY_DELAY_TICKS -> VALUES.glidersRecoveryDelayTicks;
		};
	}

	/**
	 * Exhaustive over BooleanSetting in the same way as integerValue.
	 */
	static ModConfigSpec.BooleanValue booleanValue(BooleanSetting setting) {
		return switch (setting) {
			case ENABLED -> VALUES.enabled;
			case CHARGE_CREATIVE -> VALUES.chargeCreativeStamina;
			case ARMOR_COST -> VALUES.armorCostEnabled;
			case GLIDERS_STAMINA_DRAIN -> VALUES.glidersStaminaDrainEnabled;
		};
	}

	/**
	 * Exhaustive over FactorSetting. Each case returns the handle whose range matches that
	 * constant's bounds.
	 */
	static ModConfigSpec.DoubleValue factorValue(FactorSetting setting) {
		return switch (setting) {
			case ARMOR_PER_POINT -> VALUES.costPerArmorPoint;
			case DOPAMINE_DAMAGE_MULTIPLIER -> VALUES.dopamineDamageMultiplier;
			case GLIDERS_STAMINA_DRAIN_PER_SECOND -> VALUES.glidersStaminaDrainPerSecond;
		};
	}

	/**
	 * Package-private handle accessors. Callers get the ConfigValue itself, so reading or setting
	 * it does not pass through read()'s loaded check.
	 */
	static ModConfigSpec.ConfigValue<List<? extends String>> itemCostValue(CostKind kind) {
		return switch (kind) {
			case BASIC -> VALUES.itemBasicCosts;
			case DASH -> VALUES.itemDashCosts;
			case JUMP -> VALUES.itemJumpCosts;
			case INNATE -> VALUES.itemInnateCosts;
		};
	}

	/**
	 * Returns the per-category cost list for each kind. BASIC maps to weaponCategoryCosts, which
	 * has no kind in its name.
	 */
	static ModConfigSpec.ConfigValue<List<? extends String>> categoryCostValue(CostKind kind) {
		return switch (kind) {
			case BASIC -> VALUES.weaponCategoryCosts;
			case DASH -> VALUES.weaponCategoryDashCosts;
			case JUMP -> VALUES.weaponCategoryJumpCosts;
			case INNATE -> VALUES.weaponCategoryInnateCosts;
		};
	}

	static ModConfigSpec.ConfigValue<List<? extends String>> categoryIdsValue() {
		return VALUES.weaponCategoryIds;
	}

	static ModConfigSpec.ConfigValue<List<? extends String>> skillCostsValue() {
		return VALUES.skillCosts;
	}

	static ModConfigSpec.DoubleValue armorCostPerPointValue() {
		return VALUES.costPerArmorPoint;
	}

	static ModConfigSpec.DoubleValue dopamineDamageMultiplierValue() {
		return VALUES.dopamineDamageMultiplier;
	}

	/**
	 * One full copy of the config, grouped as in the file sections. snapshot() builds it, and
	 * validSnapshot and applySnapshot take it apart.
	 */
	public record Snapshot(
			General general,
			Nightfall nightfall,
			Wom wom,
			Categories categories,
			Skills skills,
			Armor armor,
			Overrides overrides,
			Gliders gliders
	) {
		/**
		 * Rejects null groups at construction, so validSnapshot can call the group accessors on
		 * any non-null Snapshot without further null checks.
		 */
		public Snapshot {
			Objects.requireNonNull(general);
			Objects.requireNonNull(nightfall);
			Objects.requireNonNull(wom);
			Objects.requireNonNull(categories);
			Objects.requireNonNull(skills);
			Objects.requireNonNull(armor);
			Objects.requireNonNull(overrides);
			Objects.requireNonNull(gliders);
		}
	}

	/**
	 * Section "general". List.copyOf in the compact constructors throws on a null list or a null
	 * element and stores an unmodifiable list, which holds for every record below that has lists.
	 */
	public record General(
			boolean enabled,
			boolean chargeCreative,
			int basic,
			int dash,
			int jump,
			int innate,
			int regenSeconds,
			List<String> jumpSkillIds
	) {
		public General {
			jumpSkillIds = List.copyOf(jumpSkillIds);
		}
	}

	/**
	 * Section "nightfall". basicCosts is stored in the config key nightfall_weapon_costs.
	 */
	public record Nightfall(
			int basic,
			int dash,
			int jump,
			int arts,
			List<String> weaponIds,
			List<String> basicCosts,
			List<String> dashCosts,
			List<String> jumpCosts,
			List<String> artsSkillIds
	) {
		public Nightfall {
			weaponIds = List.copyOf(weaponIds);
			basicCosts = List.copyOf(basicCosts);
			dashCosts = List.copyOf(dashCosts);
			jumpCosts = List.copyOf(jumpCosts);
			artsSkillIds = List.copyOf(artsSkillIds);
		}
	}

	/**
	 * Section "weapons_of_miracles". It also carries the dopamine multiplier, the only decimal in
	 * this group.
	 */
	public record Wom(
			int basic,
			int dash,
			int jump,
			double dopamineDamageMultiplier,
			List<String> weaponIds,
			List<String> basicCosts,
			List<String> dashCosts,
			List<String> jumpCosts
	) {
		public Wom {
			weaponIds = List.copyOf(weaponIds);
			basicCosts = List.copyOf(basicCosts);
			dashCosts = List.copyOf(dashCosts);
			jumpCosts = List.copyOf(jumpCosts);
		}
	}

	/**
	 * Section "weapon_categories". Its IDs are checked in category mode, which allows plain names
	 * without a namespace.
	 */
	public record Categories(
			int basic,
			int dash,
			int jump,
			int innate,
			List<String> ids,
			List<String> basicCosts,
			List<String> dashCosts,
			List<String> jumpCosts,
			List<String> innateCosts
	) {
		public Categories {
			ids = List.copyOf(ids);
			basicCosts = List.copyOf(basicCosts);
			dashCosts = List.copyOf(dashCosts);
			jumpCosts = List.copyOf(jumpCosts);
			innateCosts = List.copyOf(innateCosts);
		}
	}

	/**
	 * Combines the awaken, dodge_skills, passive_skills, guard_skills and regenerative_skills
	 * sections. darknightPursuiters may be -1.
	 */
	public record Skills(
			int darknightPursuiters,
			int dodge,
			int passive,
			int guard,
			int perfectParryRefund,
			List<String> dodgeIds,
			List<String> dodgeCosts,
			List<String> passiveIds,
			List<String> passiveCosts,
			List<String> guardIds,
			List<String> guardCosts
	) {
		public Skills {
			dodgeIds = List.copyOf(dodgeIds);
			dodgeCosts = List.copyOf(dodgeCosts);
			passiveIds = List.copyOf(passiveIds);
			passiveCosts = List.copyOf(passiveCosts);
			guardIds = List.copyOf(guardIds);
			guardCosts = List.copyOf(guardCosts);
		}
	}

	/**
	 * Section "armor_cost". It has no lists, so its fields are stored as passed.
	 */
	public record Armor(boolean enabled, double costPerPoint) {
	}

	/**
	 * Section "gliders". Holds the drain per second, not per tick, matching the stored key.
	 */
	public record Gliders(boolean enableStaminaDrain, double staminaDrainPerSecond, int recoveryDelayTicks) {
	}

	/**
	 * Section "overrides": the four exact item cost lists plus the exact skill cost list.
	 */
	public record Overrides(List<String> itemBasic, List<String> itemDash, List<String> itemJump, List<String> itemInnate, List<String> skills) {
		public Overrides {
			itemBasic = List.copyOf(itemBasic);
			itemDash = List.copyOf(itemDash);
			itemJump = List.copyOf(itemJump);
			itemInnate = List.copyOf(itemInnate);
			skills = List.copyOf(skills);
		}
	}

	/**
	 * Reads every value through the getters, so before load it yields defaults. Each list is
	 * copied into an ArrayList and then frozen by the record constructors, so later config edits
	 * do not change the snapshot.
	 */
	public static Snapshot snapshot() {
		return new Snapshot(
				new General(enabled(), chargeCreativeStamina(), basicAttackCost(), dashAttackCost(), jumpAttackCost(), innateSkillCost(), regenDelaySeconds(), copy(jumpSkillIds())),
				new Nightfall(nightfallBasicAttackCost(), nightfallDashAttackCost(), nightfallJumpAttackCost(), nightfallArtsSkillCost(), copy(nightfallWeaponIds()), copy(nightfallWeaponCosts()), copy(nightfallDashWeaponCosts()), copy(nightfallJumpWeaponCosts()), copy(nightfallArtsSkillIds())),
				new Wom(womBasicAttackCost(), womDashAttackCost(), womJumpAttackCost(), dopamineDamageMultiplier(), copy(womWeaponIds()), copy(womWeaponCosts()), copy(womDashWeaponCosts()), copy(womJumpWeaponCosts())),
				new Categories(weaponCategoryBasicAttackCost(), weaponCategoryDashAttackCost(), weaponCategoryJumpAttackCost(), weaponCategoryInnateSkillCost(), copy(weaponCategoryIds()), copy(weaponCategoryCosts()), copy(weaponCategoryDashCosts()), copy(weaponCategoryJumpCosts()), copy(weaponCategoryInnateCosts())),
				new Skills(darknightPursuitersSkillCost(), dodgeSkillCost(), passiveSkillCost(), guardParrySkillCost(), parryingPerfectRefund(), copy(dodgeSkillIds()), copy(dodgeSkillCosts()), copy(passiveSkillIds()), copy(passiveSkillCosts()), copy(guardSkillIds()), copy(guardSkillCosts())),
				new Armor(armorCostEnabled(), costPerArmorPoint()),
				new Overrides(copy(itemBasicCosts()), copy(itemDashCosts()), copy(itemJumpCosts()), copy(itemInnateCosts()), copy(skillCosts())),
				new Gliders(glidersStaminaEnabled(), glidersStaminaDrainPerSecond(), glidersRecoveryDelayTicks())
		);
	}

	/**
	 * Refuses, returning false, until the spec is loaded (the same condition read() uses to switch
	 * to live values) or when the snapshot fails validation. On success every value is
	 * overwritten.
	 */
	public static boolean applyRemoteSnapshot(Snapshot snapshot) {
		if (!SPEC.isLoaded() || !validSnapshot(snapshot)) return false;
		applySnapshot(snapshot);
		return true;
	}

	/**
	 * Does no checking of its own. Each set call is independent, and the field order here follows
	 * the record order. Any caller besides applyRemoteSnapshot must validate first.
	 */
	static void applySnapshot(Snapshot snapshot) {
		General general = snapshot.general();
		VALUES.enabled.set(general.enabled());
		VALUES.chargeCreativeStamina.set(general.chargeCreative());
		VALUES.basicAttackCost.set(general.basic());
		VALUES.dashAttackCost.set(general.dash());
		VALUES.jumpAttackCost.set(general.jump());
		VALUES.innateSkillCost.set(general.innate());
		VALUES.regenDelaySeconds.set(general.regenSeconds());
		VALUES.jumpSkillIds.set(general.jumpSkillIds());

		Nightfall nightfall = snapshot.nightfall();
		VALUES.nightfallBasicAttackCost.set(nightfall.basic());
		VALUES.nightfallDashAttackCost.set(nightfall.dash());
		VALUES.nightfallJumpAttackCost.set(nightfall.jump());
		VALUES.nightfallArtsSkillCost.set(nightfall.arts());
		VALUES.nightfallWeaponIds.set(nightfall.weaponIds());
		// Record names and config field names differ here: basicCosts goes into
		// nightfallWeaponCosts, and the same pattern applies to the WoM and category basic lists
		// below.
		VALUES.nightfallWeaponCosts.set(nightfall.basicCosts());
		VALUES.nightfallDashWeaponCosts.set(nightfall.dashCosts());
		VALUES.nightfallJumpWeaponCosts.set(nightfall.jumpCosts());
		VALUES.nightfallArtsSkillIds.set(nightfall.artsSkillIds());

		Wom wom = snapshot.wom();
		VALUES.womBasicAttackCost.set(wom.basic());
		VALUES.womDashAttackCost.set(wom.dash());
		VALUES.womJumpAttackCost.set(wom.jump());
		VALUES.dopamineDamageMultiplier.set(wom.dopamineDamageMultiplier());
		VALUES.womWeaponIds.set(wom.weaponIds());
		VALUES.womWeaponCosts.set(wom.basicCosts());
		VALUES.womDashWeaponCosts.set(wom.dashCosts());
		VALUES.womJumpWeaponCosts.set(wom.jumpCosts());

		Categories categories = snapshot.categories();
		VALUES.weaponCategoryBasicAttackCost.set(categories.basic());
		VALUES.weaponCategoryDashAttackCost.set(categories.dash());
		VALUES.weaponCategoryJumpAttackCost.set(categories.jump());
		VALUES.weaponCategoryInnateSkillCost.set(categories.innate());
		VALUES.weaponCategoryIds.set(categories.ids());
		VALUES.weaponCategoryCosts.set(categories.basicCosts());
		VALUES.weaponCategoryDashCosts.set(categories.dashCosts());
		VALUES.weaponCategoryJumpCosts.set(categories.jumpCosts());
		VALUES.weaponCategoryInnateCosts.set(categories.innateCosts());

		Skills skills = snapshot.skills();
		VALUES.darknightPursuitersSkillCost.set(skills.darknightPursuiters());
		VALUES.dodgeSkillCost.set(skills.dodge());
		VALUES.passiveSkillCost.set(skills.passive());
		VALUES.guardParrySkillCost.set(skills.guard());
		VALUES.parryingPerfectRefund.set(skills.perfectParryRefund());
		VALUES.dodgeSkillIds.set(skills.dodgeIds());
		VALUES.dodgeSkillCosts.set(skills.dodgeCosts());
		VALUES.passiveSkillIds.set(skills.passiveIds());
		VALUES.passiveSkillCosts.set(skills.passiveCosts());
		VALUES.guardSkillIds.set(skills.guardIds());
		VALUES.guardSkillCosts.set(skills.guardCosts());

		// The armor group has no local variable. It is read twice straight from the snapshot.
		VALUES.armorCostEnabled.set(snapshot.armor().enabled());
		VALUES.costPerArmorPoint.set(snapshot.armor().costPerPoint());

		Overrides overrides = snapshot.overrides();
		VALUES.itemBasicCosts.set(overrides.itemBasic());
		VALUES.itemDashCosts.set(overrides.itemDash());
		VALUES.itemJumpCosts.set(overrides.itemJump());
		VALUES.itemInnateCosts.set(overrides.itemInnate());
		// The exact skill_costs list is replaced wholesale, so a snapshot with an empty list also
		// clears DEFAULT_EXACT_SKILL_COSTS from the live config.
		VALUES.skillCosts.set(overrides.skills());

		Gliders gliders = snapshot.gliders();
		VALUES.glidersStaminaDrainEnabled.set(gliders.enableStaminaDrain());
		VALUES.glidersStaminaDrainPerSecond.set(gliders.staminaDrainPerSecond());
		VALUES.glidersRecoveryDelayTicks.set(gliders.recoveryDelayTicks());
	}

	/**
	 * Checks a snapshot against the same limits the spec enforces, so applySnapshot cannot store
	 * out-of-range values. Scalar ranges are checked first, then the combined list size, then the
	 * format of each entry. It returns false instead of throwing.
	 */
	public static boolean validSnapshot(Snapshot snapshot) {
		// Only the snapshot itself can be null here; the Snapshot constructor already rejects null
		// groups.
		if (snapshot == null) return false;
		General general = snapshot.general();
		Nightfall nightfall = snapshot.nightfall();
		Wom wom = snapshot.wom();
		Categories categories = snapshot.categories();
		Skills skills = snapshot.skills();
		Armor armor = snapshot.armor();
		Overrides overrides = snapshot.overrides();
		Gliders gliders = snapshot.gliders();
		// Literal bounds that repeat the enum and spec ranges. regenSeconds 0 to 60, darknight -1
		// to 10000, refund 0 to 200 and recovery delay 0 to 1200 are handled outside costsValid
		// because their ranges differ from 0 to 10000.
		if (!costsValid(general.basic(), general.dash(), general.jump(), general.innate())
				|| general.regenSeconds() < 0 || general.regenSeconds() > 60
				|| !costsValid(nightfall.basic(), nightfall.dash(), nightfall.jump(), nightfall.arts())
				|| !costsValid(wom.basic(), wom.dash(), wom.jump()) || !validDopamineDamageMultiplier(wom.dopamineDamageMultiplier())
				|| !costsValid(categories.basic(), categories.dash(), categories.jump(), categories.innate())
				|| skills.darknightPursuiters() < -1 || skills.darknightPursuiters() > 10_000
				|| !costsValid(skills.dodge(), skills.passive(), skills.guard())
				|| skills.perfectParryRefund() < 0 || skills.perfectParryRefund() > 200
				|| !Double.isFinite(armor.costPerPoint()) || armor.costPerPoint() < 0.0D || armor.costPerPoint() > 10_000.0D
				|| !Double.isFinite(gliders.staminaDrainPerSecond()) || gliders.staminaDrainPerSecond() < 0.0D || gliders.staminaDrainPerSecond() > 10_000.0D
				|| gliders.recoveryDelayTicks() < 0 || gliders.recoveryDelayTicks() > 1_200) {
			return false;
		}
		// The total-size check runs before any per-entry parsing, so an oversized snapshot is
		// rejected without scanning its strings. Only the category lists pass true, which allows
		// namespace-free IDs.
		return totalEntriesValid(
				general.jumpSkillIds(),
				nightfall.weaponIds(), nightfall.basicCosts(), nightfall.dashCosts(), nightfall.jumpCosts(), nightfall.artsSkillIds(),
				wom.weaponIds(), wom.basicCosts(), wom.dashCosts(), wom.jumpCosts(),
				categories.ids(), categories.basicCosts(), categories.dashCosts(), categories.jumpCosts(), categories.innateCosts(),
				skills.dodgeIds(), skills.dodgeCosts(), skills.passiveIds(), skills.passiveCosts(), skills.guardIds(), skills.guardCosts(),
				overrides.itemBasic(), overrides.itemDash(), overrides.itemJump(), overrides.itemInnate(), overrides.skills())
				&& idsValid(general.jumpSkillIds(), false)
				&& idsValid(nightfall.weaponIds(), false) && idsValid(nightfall.artsSkillIds(), false)
				&& entriesValid(nightfall.basicCosts(), false) && entriesValid(nightfall.dashCosts(), false) && entriesValid(nightfall.jumpCosts(), false)
				&& idsValid(wom.weaponIds(), false) && entriesValid(wom.basicCosts(), false) && entriesValid(wom.dashCosts(), false) && entriesValid(wom.jumpCosts(), false)
				&& idsValid(categories.ids(), true)
				&& entriesValid(categories.basicCosts(), true) && entriesValid(categories.dashCosts(), true) && entriesValid(categories.jumpCosts(), true) && entriesValid(categories.innateCosts(), true)
				&& idsValid(skills.dodgeIds(), false) && entriesValid(skills.dodgeCosts(), false)
				&& idsValid(skills.passiveIds(), false) && entriesValid(skills.passiveCosts(), false)
				&& idsValid(skills.guardIds(), false) && entriesValid(skills.guardCosts(), false)
				&& entriesValid(overrides.itemBasic(), false) && entriesValid(overrides.itemDash(), false) && entriesValid(overrides.itemJump(), false)
				&& entriesValid(overrides.itemInnate(), false) && entriesValid(overrides.skills(), false);
	}

	/**
	 * Adds list sizes and stops as soon as the sum passes MAX_SYNC_TOTAL_ENTRIES. With one list of
	 * 1000 and another of 30, it returns false at 1030 without reading the rest.
	 */
	@SafeVarargs
	private static boolean totalEntriesValid(List<String>... lists) {
		// A long sum, even though the total is capped, so adding sizes cannot overflow before the
		// comparison.
		long total = 0;
		for (List<String> list : lists) {
			if (list == null) return false;
			total += list.size();
			if (total > MAX_SYNC_TOTAL_ENTRIES) return false;
		}
		return true;
	}

	/**
	 * Every argument must be 0 to 10000 inclusive, the range used by the cost() helper. An empty
	 * argument list passes.
	 */
	private static boolean costsValid(int... costs) {
		for (int cost : costs) if (cost < 0 || cost > 10_000) return false;
		return true;
	}

	/**
	 * Also used outside this method by package code. NaN and infinities fail through isFinite.
	 */
	static boolean validDopamineDamageMultiplier(double multiplier) {
		return Double.isFinite(multiplier) && multiplier >= 0.0D && multiplier <= 100.0D;
	}

	/**
	 * A list passes when it is non-null, has at most MAX_SYNC_LIST_ENTRIES items and every item
	 * passes validId. An empty list passes.
	 */
	private static boolean idsValid(List<String> values, boolean category) {
		return values != null && values.size() <= MAX_SYNC_LIST_ENTRIES && values.stream().allMatch(value -> validId(value, category));
	}

	/**
	 * Same shape as idsValid, but each item must be a full 'id=cost' entry.
	 */
	private static boolean entriesValid(List<String> values, boolean category) {
		return values != null && values.size() <= MAX_SYNC_LIST_ENTRIES && values.stream().allMatch(value -> validCost(value, category));
	}

	/**
	 * Makes a plain mutable copy so the snapshot record constructors receive a List<String>
	 * instead of the config's wildcard type.
	 */
	private static List<String> copy(List<? extends String> source) {
		return new ArrayList<>(source);
	}

	// Falls back to the spec default until the config file has been loaded.
	private static <T> T read(ModConfigSpec.ConfigValue<T> value) {
		// Every getter passes through here, so code running before load sees the same values the
		// spec would write as defaults.
		return SPEC.isLoaded() ? value.get() : value.getDefault();
	}

	/**
	 * All simple costs share the 0 to 10000 range that costsValid and IntegerSetting repeat.
	 */
	private static ModConfigSpec.IntValue cost(ModConfigSpec.Builder builder, String name, int value, String comment) {
		return builder.comment(comment).defineInRange(name, value, 0, 10_000);
	}

	/**
	 * Empty lists are allowed. Each element is checked with validId in the given mode, so
	 * non-category lists reject IDs without a namespace.
	 */
	private static ModConfigSpec.ConfigValue<List<? extends String>> ids(ModConfigSpec.Builder builder, String name, List<String> defaults, boolean category) {
		return builder.comment("Configured IDs. Entries may be removed; this mod never reinserts defaults into a loaded list.")
				.defineListAllowEmpty(name, defaults, value -> validId(value, category));
	}

	/**
	 * Each element must pass validCost. Category lists use the looser ID rule for the part before
	 * '='.
	 */
	private static ModConfigSpec.ConfigValue<List<? extends String>> costs(ModConfigSpec.Builder builder, String name, List<String> defaults, boolean category) {
		return builder.comment(
				"Per-ID cost overrides in 'id=cost' format, 0 to 10000. First matching entry wins.",
				"The corresponding ID list selects which items/categories/skills use these overrides."
		).defineListAllowEmpty(name, defaults, value -> validCost(value, category));
	}

	/**
	 * Always checked in non-category mode, so every entry needs a namespaced ID such as
	 * "battle_arts:mug=150". The target text is used only in the comment written to the file.
	 */
	private static ModConfigSpec.ConfigValue<List<? extends String>> exactCosts(ModConfigSpec.Builder builder, String name, String target, List<String> defaults) {
		return builder.comment(
				"Exact " + target + " cost overrides in 'namespace:id=cost' format, 0 to 10000.",
				"These entries select themselves. Remove an entry to reveal family, category, or global fallback rules."
		).defineListAllowEmpty(name, defaults, value -> validCost(value, false));
	}

	/**
	 * Rejects anything that is not a String, which the spec validators need because they receive
	 * Object. The ID is trimmed before the length and format checks.
	 */
	static boolean validId(Object value, boolean category) {
		if (!(value instanceof String id)) return false;
		id = id.trim();
		// In category mode only letters, digits and _ . : / - are allowed, so "sword" passes.
		// Otherwise a ':' is required as well as a successful ResourceLocation.tryParse, so
		// "iron_sword" fails while "minecraft:iron_sword" passes.
		return id.length() <= MAX_SYNC_ENTRY_LENGTH && (category ? id.matches("[A-Za-z0-9_.:/-]+") : id.contains(":") && ResourceLocation.tryParse(id) != null);
	}

	/**
	 * For "cdmoveset:sstep=60", the '=' is at index 15, the ID part passes validId and 60 lies in
	 * range.
	 */
	static boolean validCost(Object value, boolean category) {
		if (!(value instanceof String entry) || entry.length() > MAX_SYNC_ENTRY_LENGTH) return false;
		int separator = entry.indexOf('=');
		// A separator at index 0 ("=50") or no '=' at all (-1) is rejected before parsing. Only
		// the first '=' splits the entry.
		if (separator <= 0 || !validId(entry.substring(0, separator), category)) return false;
		try {
			// Whitespace around the number is trimmed, so "a:b= 200 " gives 200. Text that is not
			// a number, such as "a:b=abc", is caught and reported as invalid.
			int cost = Integer.parseInt(entry.substring(separator + 1).trim());
			return cost >= 0 && cost <= 10_000;
		} catch (NumberFormatException ignored) {
			return false;
		}
	}

	/**
	 * Owns one handle per config key. It is built only by the static block, which is why every
	 * field is final and set in the constructor.
	 */
	private static final class Values {
		final ModConfigSpec.BooleanValue enabled;
		final ModConfigSpec.BooleanValue chargeCreativeStamina;
		final ModConfigSpec.BooleanValue armorCostEnabled;
		final ModConfigSpec.BooleanValue glidersStaminaDrainEnabled;
		final ModConfigSpec.IntValue basicAttackCost;
		final ModConfigSpec.IntValue dashAttackCost;
		final ModConfigSpec.IntValue jumpAttackCost;
		final ModConfigSpec.IntValue innateSkillCost;
		final ModConfigSpec.IntValue regenDelaySeconds;
		final ModConfigSpec.IntValue dodgeSkillCost;
		final ModConfigSpec.IntValue passiveSkillCost;
		final ModConfigSpec.IntValue guardParrySkillCost;
		final ModConfigSpec.IntValue parryingPerfectRefund;
		final ModConfigSpec.IntValue nightfallBasicAttackCost;
		final ModConfigSpec.IntValue nightfallDashAttackCost;
		final ModConfigSpec.IntValue nightfallJumpAttackCost;
		final ModConfigSpec.IntValue nightfallArtsSkillCost;
		final ModConfigSpec.IntValue womBasicAttackCost;
		final ModConfigSpec.IntValue womDashAttackCost;
		final ModConfigSpec.IntValue womJumpAttackCost;
		final ModConfigSpec.IntValue weaponCategoryBasicAttackCost;
		final ModConfigSpec.IntValue weaponCategoryDashAttackCost;
		final ModConfigSpec.IntValue weaponCategoryJumpAttackCost;
		final ModConfigSpec.IntValue weaponCategoryInnateSkillCost;
		final ModConfigSpec.IntValue darknightPursuitersSkillCost;
		final ModConfigSpec.IntValue glidersRecoveryDelayTicks;
		final ModConfigSpec.DoubleValue costPerArmorPoint;
		final ModConfigSpec.DoubleValue dopamineDamageMultiplier;
		final ModConfigSpec.DoubleValue glidersStaminaDrainPerSecond;
		final ModConfigSpec.ConfigValue<List<? extends String>> jumpSkillIds;
		final ModConfigSpec.ConfigValue<List<? extends String>> dodgeSkillIds;
		final ModConfigSpec.ConfigValue<List<? extends String>> dodgeSkillCosts;
		final ModConfigSpec.ConfigValue<List<? extends String>> passiveSkillIds;
		final ModConfigSpec.ConfigValue<List<? extends String>> passiveSkillCosts;
		final ModConfigSpec.ConfigValue<List<? extends String>> guardSkillIds;
		final ModConfigSpec.ConfigValue<List<? extends String>> guardSkillCosts;
		final ModConfigSpec.ConfigValue<List<? extends String>> nightfallArtsSkillIds;
		final ModConfigSpec.ConfigValue<List<? extends String>> nightfallWeaponIds;
		final ModConfigSpec.ConfigValue<List<? extends String>> nightfallWeaponCosts;
		final ModConfigSpec.ConfigValue<List<? extends String>> nightfallDashWeaponCosts;
		final ModConfigSpec.ConfigValue<List<? extends String>> nightfallJumpWeaponCosts;
		final ModConfigSpec.ConfigValue<List<? extends String>> womWeaponIds;
		final ModConfigSpec.ConfigValue<List<? extends String>> womWeaponCosts;
		final ModConfigSpec.ConfigValue<List<? extends String>> womDashWeaponCosts;
		final ModConfigSpec.ConfigValue<List<? extends String>> womJumpWeaponCosts;
		final ModConfigSpec.ConfigValue<List<? extends String>> weaponCategoryIds;
		final ModConfigSpec.ConfigValue<List<? extends String>> weaponCategoryCosts;
		final ModConfigSpec.ConfigValue<List<? extends String>> weaponCategoryDashCosts;
		final ModConfigSpec.ConfigValue<List<? extends String>> weaponCategoryJumpCosts;
		final ModConfigSpec.ConfigValue<List<? extends String>> weaponCategoryInnateCosts;
		final ModConfigSpec.ConfigValue<List<? extends String>> itemBasicCosts;
		final ModConfigSpec.ConfigValue<List<? extends String>> itemDashCosts;
		final ModConfigSpec.ConfigValue<List<? extends String>> itemJumpCosts;
		final ModConfigSpec.ConfigValue<List<? extends String>> itemInnateCosts;
		final ModConfigSpec.ConfigValue<List<? extends String>> skillCosts;

		/**
		 * Each push opens a section named in the file and each pop closes it. Values defined
		 * between them are nested under that section, so a missing pop would put every later key
		 * inside the wrong section.
		 */
		Values(ModConfigSpec.Builder builder) {
			builder.comment(
					"Server-authoritative compatibility settings. Costs use Paragliders stamina units.",
					"Native Epic Fight STAMINA resource transactions may retain the skill's own amount; see migration notes."
			).push("general");
			// The define name is the key inside the "general" section. These handles are what
			// ENABLED and CHARGE_CREATIVE map to.
			enabled = builder.comment("Enable the shared Paragliders stamina integration.")
					.define("enabled", true);
			chargeCreativeStamina = builder.comment(
					"Charge combat stamina in Creative too, matching the recovered 1.20.1 integration.",
					"Does not remove Creative flight or change Paragliders' native movement exemptions."
			).define("charge_creative_stamina", true);
			// Global fallbacks used when no item or category entry applies, per their comments.
			// Their ranges match costsValid.
			basicAttackCost = CompatConfig.cost(builder, "basic_attack_cost", 30, "Default basic attack cost when no item/category matches.");
			dashAttackCost = CompatConfig.cost(builder, "dash_attack_cost", 30, "Default dash attack cost when no item/category matches.");
			jumpAttackCost = CompatConfig.cost(builder, "jump_attack_cost", 60, "Default airborne attack cost when no item/category matches.");
			innateSkillCost = CompatConfig.cost(builder, "innate_skill_cost", 110, "Configured weapon innate default cost, or additional cost when the skill uses a different resource.");
			regenDelaySeconds = builder.comment("Minimum recovery delay after spending stamina, in seconds.")
					.defineInRange("regen_delay_seconds", 5, 0, 60);
			// The defaults come from LegacyDefaults. Non-category mode means every default must be
			// namespaced to pass this validator.
			jumpSkillIds = CompatConfig.ids(builder, "jump_attack_skill_ids", LegacyDefaults.JUMP_SKILLS, false);
			builder.pop();

			builder.push("nightfall");
			// Config keys in this section end in _stamina rather than _cost, while the enum
			// command names use nightfall_basic and similar. Keep both in step through
			// integerValue.
			nightfallBasicAttackCost = CompatConfig.cost(builder, "nightfall_stamina", 140, "Fallback basic cost for configured Nightfall items without a per-item entry.");
			nightfallDashAttackCost = CompatConfig.cost(builder, "nightfall_dash_attack_stamina", 140, "Fallback dash cost for configured Nightfall items.");
			nightfallJumpAttackCost = CompatConfig.cost(builder, "nightfall_jump_attack_stamina", 60, "Fallback jump cost for configured Nightfall items.");
			nightfallArtsSkillCost = CompatConfig.cost(builder, "nightfall_arts_stamina", 150, "Additional configured Nightfall arts cost.");
			nightfallWeaponIds = CompatConfig.ids(builder, "nightfall_weapon_item_ids", LegacyDefaults.NIGHTFALL_ITEMS, false);
			nightfallWeaponCosts = CompatConfig.costs(builder, "nightfall_weapon_costs", LegacyDefaults.NIGHTFALL_BASIC_COSTS, false);
			nightfallDashWeaponCosts = CompatConfig.costs(builder, "nightfall_dash_attack_costs", LegacyDefaults.NIGHTFALL_DASH_COSTS, false);
			nightfallJumpWeaponCosts = CompatConfig.costs(builder, "nightfall_jump_attack_costs", LegacyDefaults.NIGHTFALL_JUMP_COSTS, false);
			nightfallArtsSkillIds = CompatConfig.ids(builder, "nightfall_arts_skill_ids", LegacyDefaults.NIGHTFALL_ARTS, false);
			builder.pop();

			builder.push("weapons_of_miracles");
			womBasicAttackCost = CompatConfig.cost(builder, "wom_stamina", 40, "Fallback basic cost for configured WoM items.");
			womDashAttackCost = CompatConfig.cost(builder, "wom_dash_attack_stamina", 40, "Fallback dash cost for configured WoM items.");
			womJumpAttackCost = CompatConfig.cost(builder, "wom_jump_attack_stamina", 60, "Fallback jump cost for configured WoM items.");
			// The only decimal defined in this section. The 0 to 100 range matches
			// validDopamineDamageMultiplier and FactorSetting.
			dopamineDamageMultiplier = builder.comment(
					"Damage multiplier used by the recovered Dopamine stamina refund adapter.",
					"The original compatibility default was 1.1; 0 disables the refund without removing the skill cooldown."
			).defineInRange("dopamine_damage_multiplier", 1.1D, 0.0D, 100.0D);
			womWeaponIds = CompatConfig.ids(builder, "wom_weapon_item_ids", LegacyDefaults.WOM_ITEMS, false);
			womWeaponCosts = CompatConfig.costs(builder, "wom_weapon_costs", LegacyDefaults.WOM_BASIC_COSTS, false);
			womDashWeaponCosts = CompatConfig.costs(builder, "wom_dash_attack_costs", LegacyDefaults.WOM_DASH_COSTS, false);
			womJumpWeaponCosts = CompatConfig.costs(builder, "wom_jump_attack_costs", LegacyDefaults.WOM_JUMP_COSTS, false);
			builder.pop();

			builder.push("weapon_categories");
			weaponCategoryBasicAttackCost = CompatConfig.cost(builder, "weapon_category_stamina", 30, "Fallback basic cost for configured Epic Fight weapon categories.");
			weaponCategoryDashAttackCost = CompatConfig.cost(builder, "weapon_category_dash_attack_stamina", 30, "Fallback dash cost for configured categories.");
			weaponCategoryJumpAttackCost = CompatConfig.cost(builder, "weapon_category_jump_attack_stamina", 60, "Fallback jump cost for configured categories.");
			weaponCategoryInnateSkillCost = CompatConfig.cost(builder, "weapon_category_innate_stamina", 110, "Fallback additional innate cost for configured categories.");
			// The four category lists here are the only ones declared with category true, matching
			// the true flags in validSnapshot.
			weaponCategoryIds = CompatConfig.ids(builder, "weapon_category_ids", LegacyDefaults.CATEGORIES, true);
			weaponCategoryCosts = CompatConfig.costs(builder, "weapon_category_costs", LegacyDefaults.CATEGORY_BASIC_COSTS, true);
			weaponCategoryDashCosts = CompatConfig.costs(builder, "weapon_category_dash_attack_costs", LegacyDefaults.CATEGORY_DASH_COSTS, true);
			weaponCategoryJumpCosts = CompatConfig.costs(builder, "weapon_category_jump_attack_costs", LegacyDefaults.CATEGORY_JUMP_COSTS, true);
			weaponCategoryInnateCosts = CompatConfig.costs(builder, "weapon_category_innate_costs", LegacyDefaults.CATEGORY_INNATE_COSTS, true);
			builder.pop();

			builder.push("awaken");
			// Its minimum is -1 while cost() forces 0, so it is defined directly instead of
			// through that helper.
			darknightPursuitersSkillCost = builder.comment("Explicit Darknight Pursuiters skill cost; -1 uses innate/category cost.")
					.defineInRange("darknight_pursuiters_skill_cost", -1, -1, 10_000);
			builder.pop();

			builder.push("dodge_skills");
			// Each skill section pairs a fallback cost, an ID list and an 'id=cost' list, the same
			// layout the Skills record mirrors.
			dodgeSkillCost = CompatConfig.cost(builder, "dodge_skill_cost", 60, "Fallback default STAMINA cost for configured dodge IDs; explicit native amount transactions retain their own amount.");
			dodgeSkillIds = CompatConfig.ids(builder, "dodge_skill_ids", LegacyDefaults.DODGE_SKILLS, false);
			dodgeSkillCosts = CompatConfig.costs(builder, "dodge_skill_costs", LegacyDefaults.DODGE_COSTS, false);
			builder.pop();

			builder.push("passive_skills");
			passiveSkillCost = CompatConfig.cost(builder, "passive_skill_cost", 60, "Fallback cost for configured passive/mover IDs.");
			passiveSkillIds = CompatConfig.ids(builder, "passive_skill_ids", LegacyDefaults.PASSIVE_SKILLS, false);
			passiveSkillCosts = CompatConfig.costs(builder, "passive_skill_costs", LegacyDefaults.PASSIVE_COSTS, false);
			builder.pop();

			builder.push("guard_skills");
			guardParrySkillCost = CompatConfig.cost(builder, "guard_parry_skill_cost", 80, "Fallback cost paid once when a configured guard accepts a blocked hit. Raising and holding guard are free.");
			guardSkillIds = CompatConfig.ids(builder, "guard_parry_skill_ids", LegacyDefaults.GUARD_SKILLS, false);
			guardSkillCosts = CompatConfig.costs(builder, "guard_parry_skill_costs", LegacyDefaults.GUARD_COSTS, false);
			builder.pop();

			builder.push("regenerative_skills");
			// Defined directly because its range of 0 to 200 differs from the usual cost range.
			parryingPerfectRefund = builder.comment("Paragliders stamina refunded when Parrying or a supported Nightfall parry succeeds inside its perfect window.")
					.defineInRange("parrying_perfect_refund", 160, 0, 200);
			builder.pop();

			builder.push("overrides");
			// The item override lists start empty. Only skill_costs below has defaults.
			itemBasicCosts = CompatConfig.exactCosts(builder, "item_basic_costs", "item basic attack", List.of());
			itemDashCosts = CompatConfig.exactCosts(builder, "item_dash_attack_costs", "item dash attack", List.of());
			itemJumpCosts = CompatConfig.exactCosts(builder, "item_jump_attack_costs", "item jump attack", List.of());
			itemInnateCosts = CompatConfig.exactCosts(builder, "item_innate_costs", "item innate skill", List.of());
			// Seeded from DEFAULT_EXACT_SKILL_COSTS, which the field order above guarantees is
			// already set.
			skillCosts = CompatConfig.exactCosts(builder, "skill_costs", "skill", DEFAULT_EXACT_SKILL_COSTS);
			builder.pop();

			builder.push("armor_cost");
			// Off by default, and costPerArmorPoint defaults to 0.0, so armor scaling is inactive
			// unless both are changed.
			armorCostEnabled = builder.comment("Scale configured action costs with armor points. Does not rewrite a native skill's refund.")
					.define("enabled", false);
			// Under the formula in this key's comment, base 30 with 10 armor points at 0.05 gives
			// round(30 * 1.5) = 45. At the default of 0.0 the cost stays at 30.
			costPerArmorPoint = builder.comment("Final configured cost = round(base * (1 + armor_points * cost_per_armor_point)).")
					.defineInRange("cost_per_armor_point", 0.0D, 0.0D, 10_000.0D);
			builder.pop();

			builder.push("gliders");
			glidersStaminaDrainEnabled = builder.comment(
					"Drain shared Paragliders stamina while using a Venturecraft Gliders glider.",
					"When disabled, Venturecraft Gliders keeps its original unlimited-flight behavior."
			).define("enable_stamina_drain", true);
			// The default comes from GlidersStaminaBridge, which is why that class is imported.
			// The range matches GLIDERS_STAMINA_DRAIN_PER_SECOND and validSnapshot.
			glidersStaminaDrainPerSecond = builder.comment("Shared stamina drained per second of active gliding. 60 equals 3 stamina per game tick.")
					.defineInRange("stamina_drain_per_second", GlidersStaminaBridge.NATIVE_DRAIN_PER_SECOND, 0.0D, 10_000.0D);
			// Measured in ticks, unlike regen_delay_seconds, so no conversion by 20 applies. The
			// maximum of 1200 matches the enum and validSnapshot.
			glidersRecoveryDelayTicks = builder.comment("Minimum Paragliders stamina recovery delay maintained while actively gliding, in ticks.")
					.defineInRange("recovery_delay_ticks", GlidersStaminaBridge.NATIVE_RECOVERY_DELAY_TICKS, 0, 1_200);
			builder.pop();
		}
	}
}
