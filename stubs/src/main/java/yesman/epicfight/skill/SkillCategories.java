// Stand-in for Epic Fight's SkillCategories: what kind of skill a skill is, a plain replacement so this mod runs without the game.
package yesman.epicfight.skill;

public enum SkillCategories {
    BASIC_ATTACK, DODGE, GUARD, MOVER, WEAPON_INNATE, PASSIVE
}
