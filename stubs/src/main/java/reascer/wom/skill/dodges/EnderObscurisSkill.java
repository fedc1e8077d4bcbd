// Stand-in for WoM's EnderObscurisSkill: a dodge whose user, after dealing a hit, blinks out of reach for a few ticks, a plain replacement so this mod runs without the game.
package reascer.wom.skill.dodges;

import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.dodge.DodgeSkill;

public class EnderObscurisSkill extends DodgeSkill {
    public EnderObscurisSkill(DodgeSkill.Builder<?> builder) {
        super(builder);
    }

    @Override
    public void onInitiate(SkillContainer container) {
        // Registered under the skill, not the container: it outlives the skill's replacement.
        container.getExecutor().getEventListener().registerEvent(EpicFightEventHooks.Entity.DEAL_DAMAGE_PRE,
                event -> container.getExecutor().setDodgeTicks(4), this);
    }
}
