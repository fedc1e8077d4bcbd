// Stand-in for Epic Fight's EpicFightSkillDataKeys: the registered keys of skill data, a plain replacement so this mod runs without the game.
package yesman.epicfight.registry.entries;

import net.neoforged.neoforge.registries.DeferredHolder;
import yesman.epicfight.skill.SkillDataKey;

public final class EpicFightSkillDataKeys {
    public static final DeferredHolder<SkillDataKey<?>, SkillDataKey<Boolean>> PROTECT_NEXT_FALL = SkillDataKey.register("epicfight", "protect_next_fall", SkillDataKey.BOOLEAN, false);
    public static final DeferredHolder<SkillDataKey<?>, SkillDataKey<Integer>> JUMP_COUNT = SkillDataKey.register("epicfight", "jump_count", SkillDataKey.INT, 0);
    public static final DeferredHolder<SkillDataKey<?>, SkillDataKey<Integer>> LAST_ACTIVE = SkillDataKey.register("epicfight", "last_active", SkillDataKey.INT, 0);

    public static final DeferredHolder<SkillDataKey<?>, SkillDataKey<Integer>> COMBO_COUNTER = SkillDataKey.register("epicfight", "combo_counter", SkillDataKey.INT, 0);

    private EpicFightSkillDataKeys() {
    }
}
