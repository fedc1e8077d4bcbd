// Stand-in for Minecraft's Abilities: a player's flight and build flags, a plain replacement so this mod runs without the game.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean flying;
    public boolean mayfly;
    public boolean instabuild;
}
