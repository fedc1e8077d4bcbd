// Stand-in for Minecraft's HitResult: what a ray hit, a plain replacement so this mod runs without the game.
package net.minecraft.world.phys;

public record HitResult(Type getType) {
    public enum Type {
        MISS,
        BLOCK,
        ENTITY
    }
}
