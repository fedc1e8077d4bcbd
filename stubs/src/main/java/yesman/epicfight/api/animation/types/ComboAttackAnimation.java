// Stand-in for Epic Fight's ComboAttackAnimation: a basic combo attack, a plain replacement so this mod runs without the game.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.gameasset.Armatures.Armature;

public class ComboAttackAnimation extends AttackAnimation {
    public ComboAttackAnimation(AnimationAccessor<?> accessor, Armature armature) {
        super(accessor, armature);
    }
}
