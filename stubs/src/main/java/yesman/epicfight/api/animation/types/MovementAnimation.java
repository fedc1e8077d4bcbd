// Stand-in for Epic Fight's MovementAnimation: a looping animation of moving, a plain replacement so this mod runs without the game.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.gameasset.Armatures.Armature;

public class MovementAnimation extends StaticAnimation {
    public MovementAnimation(boolean repeat, AnimationAccessor<?> accessor, Armature armature) {
        super(repeat, accessor, armature);
    }
}
