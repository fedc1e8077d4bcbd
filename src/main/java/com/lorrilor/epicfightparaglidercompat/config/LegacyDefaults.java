/*
 * Fixed default lists of skill ids and item ids, each paired with cost lists of "id=cost" strings
 * in the form that CostResolver.entryCost parses. Membership lists say which group an id belongs
 * to, and the cost lists give per-id values for that group. Most cost lists are built by costs()
 * with one flat value; the nightfall basic, dodge, passive and guard lists spell out a value for
 * each id.
 */
package com.lorrilor.epicfightparaglidercompat.config;

import java.util.List;

final class LegacyDefaults {
    private LegacyDefaults() {
    }

    /**
     * Holds the single default jump skill id.
     */
    static final List<String> JUMP_SKILLS = List.of("epicfight:air_attack");
    /**
     * Names are already in the singular lowercase form that normalizeCategory returns, so they
     * match unchanged.
     */
    static final List<String> CATEGORIES = List.of("dagger", "sword", "longsword", "greatsword", "spear", "uchigatana");
    /**
     * Every category gets the same value, e.g. "sword=30"; jump costs are double basic and dash,
     * and innate is 110.
     */
    static final List<String> CATEGORY_BASIC_COSTS = costs(CATEGORIES, 30);
    static final List<String> CATEGORY_DASH_COSTS = costs(CATEGORIES, 30);
    static final List<String> CATEGORY_JUMP_COSTS = costs(CATEGORIES, 60);
    static final List<String> CATEGORY_INNATE_COSTS = costs(CATEGORIES, 110);
    /**
     * Membership list for the wom group; an item reaches the wom costs only when its id is listed
     * here.
     */
    static final List<String> WOM_ITEMS = List.of(
            "wom:agony", "wom:antitheus", "wom:blackstar", "wom:diamond_greataxe",
            "wom:diamond_staff", "wom:ender_blaster", "wom:evil_tachi", "wom:gesetz",
            "wom:golden_greataxe", "wom:golden_staff", "wom:herrscher", "wom:hollow_longsword",
            "wom:iron_greataxe", "wom:iron_staff", "wom:jabberwocky", "wom:moonless",
            "wom:napoleon", "wom:netherite_greataxe", "wom:netherite_staff", "wom:nova",
            "wom:orbit", "wom:ruine", "wom:satsujin", "wom:solar", "wom:stone_staff",
            "wom:tormented_mind", "wom:wooden_staff");
    /**
     * Like the category defaults: 40 for basic and dash, 60 for jump, for every wom item.
     */
    static final List<String> WOM_BASIC_COSTS = costs(WOM_ITEMS, 40);
    static final List<String> WOM_DASH_COSTS = costs(WOM_ITEMS, 40);
    static final List<String> WOM_JUMP_COSTS = costs(WOM_ITEMS, 60);
    static final List<String> NIGHTFALL_ITEMS = List.of(
            "efn:air_tachi", "efn:arc_tachi", "efn:broadblade", "efn:co_tachi",
            "efn:crescent_moon", "efn:crimson_moon", "efn:exsiliumgladius",
            "efn:fire_exsiliumgladius", "efn:flag_bearer", "efn:hf_murasama",
            "efn:kusabimaru", "efn:meen_spear", "efn:nf_claw", "efn:nf_dual_sword",
            "efn:nf_shortsword", "efn:nf_shortsword_2", "efn:ruinsgreatsword",
            "efn:scythe", "efn:sword_of_pioneer", "efn:thornwheel", "efn:yamato_dmc",
            "efn:yamato_dmc4", "efn:yamato_dmc4_in_sheath", "efn:yamato_dmc_in_sheath");
    /**
     * Values vary per item here, from 30 up to 60, unlike the lists built by costs().
     */
    static final List<String> NIGHTFALL_BASIC_COSTS = List.of(
            "efn:air_tachi=40", "efn:arc_tachi=40", "efn:broadblade=40", "efn:co_tachi=40",
            "efn:crescent_moon=45", "efn:crimson_moon=40", "efn:exsiliumgladius=40",
            "efn:fire_exsiliumgladius=40", "efn:flag_bearer=60", "efn:hf_murasama=45",
            "efn:kusabimaru=40", "efn:meen_spear=40", "efn:nf_claw=40",
            "efn:nf_dual_sword=35", "efn:nf_shortsword=35", "efn:nf_shortsword_2=35",
            "efn:ruinsgreatsword=40", "efn:scythe=40", "efn:sword_of_pioneer=40",
            "efn:thornwheel=40", "efn:yamato_dmc=30", "efn:yamato_dmc4=30",
            "efn:yamato_dmc4_in_sheath=30", "efn:yamato_dmc_in_sheath=30");
    /**
     * Shares the same list object, so each nightfall item has equal basic and dash costs.
     */
    static final List<String> NIGHTFALL_DASH_COSTS = NIGHTFALL_BASIC_COSTS;
    /**
     * Jump costs are a flat 60 for every nightfall item.
     */
    static final List<String> NIGHTFALL_JUMP_COSTS = costs(NIGHTFALL_ITEMS, 60);
    /**
     * Arts ids carry no per-id cost list here.
     */
    static final List<String> NIGHTFALL_ARTS = List.of(
            "efn:execution", "efn:judgementcutend", "efn:mortal_blade", "efn:stomp", "efn:zansetsu");
    /**
     * Not every id here has a DODGE_COSTS entry; entryCost gives such an id the group fallback
     * cost.
     */
    static final List<String> DODGE_SKILLS = List.of(
            "epicfight:roll", "epicfight:step", "epicfightx:roll", "epicfightx:step",
            "efn:efn_dodge", "efn:efn_step", "efn:murasama_dodge", "efn:yamato_step",
            "cdmoveset:bstep", "cdmoveset:yamato_step", "cdmoveset:ex_yamato_step",
            "cdmoveset:sstep", "cdmoveset:wolf_dodge", "wom:ender_step", "wom:shadow_step",
            "wom:precise_roll", "wom:ender_obscuris", "wom:dodge_master", "wom:punishment_kick",
            "wom:time_travel", "wom:ravager_force", "wom:ravanger_force", "wom:bull_charge");
    static final List<String> DODGE_COSTS = List.of(
            "epicfight:roll=60", "epicfight:step=60", "epicfightx:roll=60", "epicfightx:step=60",
            "efn:efn_dodge=60", "efn:efn_step=60", "efn:murasama_dodge=75", "efn:yamato_step=75",
            "cdmoveset:bstep=60", "cdmoveset:yamato_step=70", "cdmoveset:ex_yamato_step=60",
            "cdmoveset:sstep=60", "cdmoveset:wolf_dodge=60", "wom:ender_step=60",
            "wom:shadow_step=90", "wom:precise_roll=60", "wom:ender_obscuris=70",
            "wom:dodge_master=60", "wom:punishment_kick=20", "wom:time_travel=60",
            "wom:bull_charge=20");
    static final List<String> PASSIVE_SKILLS = List.of(
            "epicfight:hypervitality", "epicfight:phantom_ascent", "wom:spider_techniques");
    static final List<String> PASSIVE_COSTS = List.of(
            "epicfight:hypervitality=60", "epicfight:phantom_ascent=100", "wom:spider_techniques=10");
    static final List<String> GUARD_SKILLS = List.of(
            "epicfight:guard", "epicfight:impact_guard", "epicfight:parrying",
            "efn:efn_parry", "efn:murasama_parry", "wom:perfect_bulwark",
            "wom:vengeful_parry", "wom:counter_attack");
    static final List<String> GUARD_COSTS = List.of(
            "epicfight:guard=60", "epicfight:impact_guard=50", "epicfight:parrying=75",
            "efn:efn_parry=80", "efn:murasama_parry=80", "wom:perfect_bulwark=60",
            "wom:vengeful_parry=60", "wom:counter_attack=60");

    /**
     * Stream.toList returns an unmodifiable list, so the built constants cannot be changed, just
     * like those from List.of.
     */
    private static List<String> costs(List<String> ids, int cost) {
        return ids.stream().map(id -> id + "=" + cost).toList();
    }
}
