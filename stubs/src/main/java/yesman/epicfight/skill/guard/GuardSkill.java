// Stand-in for Epic Fight's GuardSkill: a raised guard that blocks incoming hits, each paid with stamina, a plain replacement so this mod runs without the game.
package yesman.epicfight.skill.guard;

import net.minecraft.nbt.CompoundTag;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.types.entity.TakeDamageEvent;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;

public class GuardSkill extends Skill {
    public GuardSkill(Builder builder) {
        super(builder);
    }

    @Override
    public void onInitiate(SkillContainer container) {
        container.getExecutor().getEventListener().registerEvent(EpicFightEventHooks.Entity.TAKE_DAMAGE_INCOME, event -> guard(container, event), container);
    }

    /** Raises the guard; it stays up until lowered or broken. */
    @Override
    public void executeOnServer(SkillContainer container, CompoundTag arguments) {
        container.setActivated(true);
    }

    /** A raised guard blocks the hit if it can pay the hit's damage in stamina; otherwise it breaks. */
    public void guard(SkillContainer container, TakeDamageEvent.Income event) {
        if (!container.isActivated() || event.isCanceled()) {
            return;
        }
        if (container.getServerExecutor().consumeForSkill(container, Skill.Resource.STAMINA, event.getAmount())) {
            event.cancel();
        } else {
            container.setActivated(false);
        }
    }
}
