// Stand-in for Epic Fight's EpicFightSkills: Epic Fight's own skills, a plain replacement so this mod runs without the game.
package yesman.epicfight.registry.entries;

import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.Skill.Builder;
import yesman.epicfight.skill.Skill.Resource;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.common.ComboAttacks;
import yesman.epicfight.skill.dodge.DodgeSkill;
import yesman.epicfight.skill.guard.GuardSkill;
import yesman.epicfight.skill.guard.ParryingSkill;
import yesman.epicfight.skill.mover.PhantomAscentSkill;
import yesman.epicfight.skill.passive.TechnicianSkill;
import yesman.epicfight.skill.weaponinnate.WeaponInnateSkill;

public final class EpicFightSkills {
    public static final Skill BASIC_ATTACK = new ComboAttacks(new Builder("epicfight:basic_attack", SkillCategories.BASIC_ATTACK, Resource.NONE, 0.0F));
    public static final Skill ROLL = new DodgeSkill(new DodgeSkill.Builder<>("epicfight:roll", 4.0F, Animations.BIPED_ROLL_FORWARD, Animations.BIPED_ROLL_BACKWARD));
    public static final Skill STEP = new DodgeSkill(new DodgeSkill.Builder<>("epicfight:step", 3.0F, Animations.BIPED_STEP_FORWARD,
            Animations.BIPED_STEP_BACKWARD, Animations.BIPED_STEP_LEFT, Animations.BIPED_STEP_RIGHT));
    public static final Skill GUARD = new GuardSkill(new Builder("epicfight:guard", SkillCategories.GUARD, Resource.STAMINA, 1.0F));
    public static final Skill PARRYING = new ParryingSkill(new Builder("epicfight:parrying", SkillCategories.GUARD, Resource.STAMINA, 1.0F));
    public static final Skill TECHNICIAN = new TechnicianSkill(new Builder("epicfight:technician", SkillCategories.PASSIVE, Resource.NONE, 0.0F));
    public static final Skill PHANTOM_ASCENT = new PhantomAscentSkill(new Builder("epicfight:phantom_ascent", SkillCategories.MOVER, Resource.NONE, 0.0F));
    public static final Skill SWEEPING_EDGE = new WeaponInnateSkill("epicfight:sweeping_edge");
    public static final Skill LIECHTENAUER = new WeaponInnateSkill("epicfight:liechtenauer");
    public static final Skill STEEL_WHIRLWIND = new WeaponInnateSkill("epicfight:steel_whirlwind");
    public static final Skill EVISCERATE = new WeaponInnateSkill("epicfight:eviscerate");
    public static final Skill GRASPING_SPIRE = new WeaponInnateSkill("epicfight:grasping_spire");
    public static final Skill RUSHING_TEMPO = new WeaponInnateSkill("epicfight:rushing_tempo");
    public static final Skill BATTOJUTSU = new WeaponInnateSkill("epicfight:battojutsu");

    private EpicFightSkills() {
    }
}
