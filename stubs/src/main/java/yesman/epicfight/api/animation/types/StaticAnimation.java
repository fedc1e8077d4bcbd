// Stand-in for Epic Fight's StaticAnimation: an animation, looping or played once, a plain replacement so this mod runs without the game.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.gameasset.Armatures.Armature;

public class StaticAnimation {
    protected final boolean repeat;
    protected final AnimationAccessor<?> accessor;
    protected final Armature armature;

    public StaticAnimation(boolean repeat, AnimationAccessor<?> accessor, Armature armature) {
        this.repeat = repeat;
        this.accessor = accessor;
        this.armature = armature;
    }

    /** The state of an entity while this animation plays as its action. */
    public EntityState getState() {
        return repeat ? EntityState.DEFAULT : EntityState.ACTION;
    }
}
