// Stand-in for Nightfall's EFNSKillDataKeys: its skill data keys, a plain replacement so this mod runs without the game.
package com.hm.efn.gameasset;

import net.neoforged.neoforge.registries.DeferredHolder;

import yesman.epicfight.skill.SkillDataKey;

public final class EFNSKillDataKeys {
    /** The tick a Nightfall parry went up; 0 marks a perfect parry. */
    public static final DeferredHolder<SkillDataKey<?>, SkillDataKey<Integer>> EFN_LAST_ACTIVE = SkillDataKey.register("efn", "efn_last_active", SkillDataKey.INT, 0);

    private EFNSKillDataKeys() {
    }
}
