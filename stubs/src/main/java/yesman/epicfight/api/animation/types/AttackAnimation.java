// Stand-in for Epic Fight's AttackAnimation: an animation that attacks, played once, a plain replacement so this mod runs without the game.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.gameasset.Armatures.Armature;

public class AttackAnimation extends StaticAnimation {
    public AttackAnimation(AnimationAccessor<?> accessor, Armature armature) {
        super(false, accessor, armature);
    }

    @Override
    public EntityState getState() {
        return EntityState.ATTACKING;
    }
}
