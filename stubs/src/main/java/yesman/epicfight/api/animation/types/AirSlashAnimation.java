// Stand-in for Epic Fight's AirSlashAnimation: an attack made in the air, a plain replacement so this mod runs without the game.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.gameasset.Armatures.Armature;

public class AirSlashAnimation extends AttackAnimation {
    public AirSlashAnimation(AnimationAccessor<?> accessor, Armature armature) {
        super(accessor, armature);
    }
}
