// Stand-in for Epic Fight's DashAttackAnimation: an attack made while sprinting, a plain replacement so this mod runs without the game.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.gameasset.Armatures.Armature;

public class DashAttackAnimation extends AttackAnimation {
    public DashAttackAnimation(AnimationAccessor<?> accessor, Armature armature) {
        super(accessor, armature);
    }
}
