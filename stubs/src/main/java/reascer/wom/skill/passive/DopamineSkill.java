// Stand-in for WoM's DopamineSkill: a passive that gives back stamina for the damage dealt, a plain replacement so this mod runs without the game.
package reascer.wom.skill.passive;

import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class DopamineSkill extends Skill {
    public DopamineSkill() {
        super(new Builder("wom:dopamine", SkillCategories.PASSIVE, Resource.NONE, 0.0F));
    }

    @Override
    public void onInitiate(SkillContainer container) {
        container.getExecutor().getEventListener().registerEvent(EpicFightEventHooks.Entity.DEAL_DAMAGE_PRE, event -> {
            PlayerPatch<?> patch = container.getExecutor();
            patch.setStamina(patch.getStamina() + event.getModifiedDamage() * 0.25F);
        }, container);
    }
}
