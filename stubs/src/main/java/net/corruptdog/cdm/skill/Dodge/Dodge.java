// Stand-in for CDMoveset's Dodge: a step dodge (Epic Fight's, by the argument "direction") taken only on the ground, a plain replacement so this mod runs without the game.
package net.corruptdog.cdm.skill.Dodge;

import net.minecraft.nbt.CompoundTag;

import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.dodge.DodgeSkill;

public class Dodge extends DodgeSkill {
    public Dodge(DodgeSkill.Builder<?> builder) {
        super(builder);
    }

    @Override
    public void executeOnServer(SkillContainer container, CompoundTag args) {
        if (container.getExecutor().getOriginal().onGround()) {
            super.executeOnServer(container, args);
        }
    }
}
