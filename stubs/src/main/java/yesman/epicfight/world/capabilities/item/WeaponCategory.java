// Stand-in for Epic Fight's WeaponCategory: a kind of weapon, a plain replacement so this mod runs without the game.
package yesman.epicfight.world.capabilities.item;

public interface WeaponCategory {
}
