// Stand-in for Epic Fight's Armatures: the skeletons animations are made for, a plain replacement so this mod runs without the game.
package yesman.epicfight.gameasset;

public final class Armatures {
    public static final Armature BIPED = new Armature("biped");

    private Armatures() {
    }

    public record Armature(String name) {
    }
}
