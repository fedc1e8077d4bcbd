// Stand-in for WoM's WOMSkillDataKeys: its skill data keys, a plain replacement so this mod runs without the game.
package reascer.wom.skill;

import net.neoforged.neoforge.registries.DeferredHolder;

import yesman.epicfight.skill.SkillDataKey;

public final class WOMSkillDataKeys {
    public static final DeferredHolder<SkillDataKey<?>, SkillDataKey<Boolean>> WALL_GLIDE = SkillDataKey.register("wom", "wall_glide", SkillDataKey.BOOLEAN, false);
    /** 0 while running on a wall, -3 off it. */
    public static final DeferredHolder<SkillDataKey<?>, SkillDataKey<Integer>> WALL_RUNNING = SkillDataKey.register("wom", "wall_running", SkillDataKey.INT, -3);

    private WOMSkillDataKeys() {
    }
}
