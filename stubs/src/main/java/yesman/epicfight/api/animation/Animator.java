// Stand-in for Epic Fight's Animator: a patch's living animations bound per motion and the animation playing now, a plain replacement so this mod runs without the game.
package yesman.epicfight.api.animation;

import java.util.HashMap;
import java.util.Map;

import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.types.animation.InitAnimatorEvent;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class Animator {
    /** Animations carry no keyframes here: an action animation plays for this many ticks. */
    private static final int ACTION_TICKS = 10;
    private final Map<LivingMotion, AssetAccessor<? extends StaticAnimation>> livingAnimations = new HashMap<>();
    private final LivingEntityPatch<?> entitypatch;
    private AssetAccessor<? extends StaticAnimation> action;
    private AssetAccessor<? extends StaticAnimation> living;
    private int actionTicks;

    /** Binds Epic Fight's biped motions, then lets listeners of INIT_ANIMATOR bind theirs. */
    public Animator(LivingEntityPatch<?> entitypatch) {
        this.entitypatch = entitypatch;
        addLivingAnimation(LivingMotions.IDLE, Animations.BIPED_IDLE);
        addLivingAnimation(LivingMotions.WALK, Animations.BIPED_WALK);
        addLivingAnimation(LivingMotions.RUN, Animations.BIPED_RUN);
        EpicFightEventHooks.Animation.INIT_ANIMATOR.post(new InitAnimatorEvent(entitypatch, this));
    }

    public void addLivingAnimation(LivingMotion motion, AssetAccessor<? extends StaticAnimation> animation) {
        livingAnimations.put(motion, animation);
    }

    /** Plays an action animation, which holds the entity's state until it ends. */
    public void playAnimation(AssetAccessor<? extends StaticAnimation> animation, float transitionTime) {
        action = animation;
        actionTicks = ACTION_TICKS;
    }

    /** Ends a finished action and plays the animation bound to the patch's current living motion. */
    public void tick() {
        if (action != null && --actionTicks <= 0) {
            action = null;
        }
        living = livingAnimations.getOrDefault(entitypatch.currentLivingMotion, livingAnimations.get(LivingMotions.IDLE));
    }

    public AssetAccessor<? extends StaticAnimation> getPlayingAnimation() {
        return action != null ? action : living;
    }

    public EntityState getEntityState() {
        return action == null ? EntityState.DEFAULT : action.get().getState();
    }
}
