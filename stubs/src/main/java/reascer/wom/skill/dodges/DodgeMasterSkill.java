// Stand-in for WoM's DodgeMasterSkill: a dodge that, when ready, also dodges a hit by itself; each combo attack makes it ready again, a plain replacement so this mod runs without the game.
package reascer.wom.skill.dodges;

import yesman.epicfight.api.event.EntityEventListener;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.dodge.DodgeSkill;

public class DodgeMasterSkill extends DodgeSkill {
    public DodgeMasterSkill(DodgeSkill.Builder<?> builder) {
        super(builder);
    }

    @Override
    public void onInitiate(SkillContainer container) {
        EntityEventListener listener = container.getExecutor().getEventListener();
        // Registered under the skill, not the container: they outlive the skill's replacement.
        listener.registerEvent(EpicFightEventHooks.Entity.TAKE_DAMAGE_INCOME, event -> {
            if (container.isReady() && !event.isCanceled()) {
                event.cancel();
                container.getExecutor().playAnimationSynchronized(animations[1], 0.0F);
                container.setCooldown(100);
            }
        }, this);
        listener.registerEvent(EpicFightEventHooks.Player.COMBO_ATTACK, event -> container.setCooldown(0), this);
    }
}
