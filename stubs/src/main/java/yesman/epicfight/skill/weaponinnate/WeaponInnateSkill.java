// Stand-in for Epic Fight's weapon innate skills: a weapon's special attack, on a cooldown, a plain replacement so this mod runs without the game.
package yesman.epicfight.skill.weaponinnate;

import net.minecraft.nbt.CompoundTag;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;

public class WeaponInnateSkill extends Skill {
    public WeaponInnateSkill(String id) {
        super(new Builder(id, SkillCategories.WEAPON_INNATE, Resource.COOLDOWN, 40.0F));
    }

    @Override
    public void executeOnServer(SkillContainer container, CompoundTag arguments) {
        container.getServerExecutor().playAnimationSynchronized(Animations.FIST_AUTO3, 0.0F);
        container.getServerExecutor().attack(Animations.FIST_AUTO3);
    }
}
