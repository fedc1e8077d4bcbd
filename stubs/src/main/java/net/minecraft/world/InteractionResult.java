// Stand-in for Minecraft's InteractionResult, a plain replacement so this mod runs without the game.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL
}
