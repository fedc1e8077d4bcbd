// Stand-in for Epic Fight's MountAttackAnimation: an attack made while riding, a plain replacement so this mod runs without the game.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.gameasset.Armatures.Armature;

public class MountAttackAnimation extends AttackAnimation {
    public MountAttackAnimation(AnimationAccessor<?> accessor, Armature armature) {
        super(accessor, armature);
    }
}
