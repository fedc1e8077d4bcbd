// Stand-in for Epic Fight's PhantomAscentSkill: a mover that lets a player jump again in the air, a plain replacement so this mod runs without the game.
package yesman.epicfight.skill.mover;

import net.minecraft.client.player.LocalPlayer;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.registry.entries.EpicFightSkillDataKeys;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataManager;

public class PhantomAscentSkill extends Skill {
    private static final int MAX_AIR_JUMPS = 2;

    public PhantomAscentSkill(Builder builder) {
        super(builder);
    }

    /** Landing ends the ascent: the jumps are counted again from zero and the next fall is no longer protected. */
    @Override
    public void onInitiate(SkillContainer container) {
        SkillDataManager data = container.getDataManager();
        data.registerData(EpicFightSkillDataKeys.PROTECT_NEXT_FALL);
        data.registerData(EpicFightSkillDataKeys.JUMP_COUNT);
        container.getExecutor().getEventListener().registerEvent(EpicFightEventHooks.Entity.FALL, event -> {
            data.setDataSync(EpicFightSkillDataKeys.JUMP_COUNT, 0);
            data.setDataSync(EpicFightSkillDataKeys.PROTECT_NEXT_FALL, false);
        }, container);
    }

    /** The client end: the jump key pressed in the air jumps again while air jumps are left, and tells the server. */
    public boolean jumpInAir(SkillContainer clientContainer) {
        LocalPlayer player = (LocalPlayer) clientContainer.getExecutor().getOriginal();
        SkillDataManager data = clientContainer.getDataManager();
        int jumps = data.getDataValue(EpicFightSkillDataKeys.JUMP_COUNT);
        if (player.onGround() || jumps >= MAX_AIR_JUMPS) {
            return false;
        }
        player.connection.player.setDeltaMovement(0.0D, 0.42D, 0.0D);
        data.setDataSync(EpicFightSkillDataKeys.JUMP_COUNT, jumps + 1);
        data.setDataSync(EpicFightSkillDataKeys.PROTECT_NEXT_FALL, true);
        return true;
    }
}
