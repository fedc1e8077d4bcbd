// Stand-in for Epic Fight's ParryingSkill: a guard whose hit within a few ticks of raising it is a perfect parry, a plain replacement so this mod runs without the game.
package yesman.epicfight.skill.guard;

import net.minecraft.nbt.CompoundTag;
import yesman.epicfight.api.event.types.entity.TakeDamageEvent;
import yesman.epicfight.registry.entries.EpicFightSkillDataKeys;
import yesman.epicfight.skill.SkillContainer;

public class ParryingSkill extends GuardSkill {
    private static final int PERFECT_WINDOW = 5;

    public ParryingSkill(Builder builder) {
        super(builder);
    }

    @Override
    public void onInitiate(SkillContainer container) {
        super.onInitiate(container);
        container.getDataManager().registerData(EpicFightSkillDataKeys.LAST_ACTIVE);
    }

    /** LAST_ACTIVE keeps the tick the guard went up (never 0, which marks a perfect parry). */
    @Override
    public void executeOnServer(SkillContainer container, CompoundTag arguments) {
        super.executeOnServer(container, arguments);
        container.getDataManager().setData(EpicFightSkillDataKeys.LAST_ACTIVE, Math.max(1, container.getExecutor().getOriginal().tickCount));
    }

    @Override
    public void guard(SkillContainer container, TakeDamageEvent.Income event) {
        int raised = container.getDataManager().getDataValue(EpicFightSkillDataKeys.LAST_ACTIVE);
        if (container.isActivated() && raised > 0 && container.getExecutor().getOriginal().tickCount - raised <= PERFECT_WINDOW) {
            container.getDataManager().setData(EpicFightSkillDataKeys.LAST_ACTIVE, 0);
        }
        super.guard(container, event);
    }
}
