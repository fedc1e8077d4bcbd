// Stand-in for CDMoveset's EXYamatoDodge: a dodge playing the animation the argument "animation" names (4 is the chase), a plain replacement so this mod runs without the game.
package net.corruptdog.cdm.skill.Dodge;

import net.minecraft.nbt.CompoundTag;

import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.dodge.DodgeSkill;

public class EXYamatoDodge extends DodgeSkill {
    public EXYamatoDodge(DodgeSkill.Builder<?> builder) {
        super(builder);
    }

    @Override
    public void executeOnServer(SkillContainer container, CompoundTag args) {
        container.getServerExecutor().playAnimationSynchronized(animations[args.getInt("animation")], 0.0F);
        container.getServerExecutor().setDodgeTicks(8);
    }
}
