// Stand-in for Epic Fight's SkillSlots: the slots of a player's skills, a plain replacement so this mod runs without the game.
package yesman.epicfight.skill;

public enum SkillSlots {
    BASIC_ATTACK, DODGE, GUARD, MOVER, WEAPON_INNATE, PASSIVE1, PASSIVE2, PASSIVE3
}
