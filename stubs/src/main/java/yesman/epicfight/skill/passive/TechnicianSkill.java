// Stand-in for Epic Fight's TechnicianSkill: a passive that gives back the dodge's stamina when a dodge succeeds, a plain replacement so this mod runs without the game.
package yesman.epicfight.skill.passive;

import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class TechnicianSkill extends Skill {
    public TechnicianSkill(Builder builder) {
        super(builder);
    }

    @Override
    public void onInitiate(SkillContainer container) {
        container.getExecutor().getEventListener().registerEvent(EpicFightEventHooks.Player.DODGE_SUCCESS, event -> {
            PlayerPatch<?> patch = event.getPlayerPatch();
            patch.setStamina(patch.getStamina() + patch.getSkill(SkillSlots.DODGE).getSkill().getDefaultConsumptionAmount(patch));
        }, container);
    }
}
