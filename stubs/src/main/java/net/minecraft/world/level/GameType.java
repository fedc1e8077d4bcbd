// Stand-in for Minecraft's GameType: the game modes, a plain replacement so this mod runs without the game.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL,
    CREATIVE,
    ADVENTURE,
    SPECTATOR
}
