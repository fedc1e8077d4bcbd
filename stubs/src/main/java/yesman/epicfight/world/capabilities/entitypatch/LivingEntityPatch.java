// Stand-in for Epic Fight's LivingEntityPatch: Epic Fight's state attached to a living entity, a plain replacement so this mod runs without the game.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.LivingEntity;
import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.event.EntityEventListener;

public abstract class LivingEntityPatch<T extends LivingEntity> {
    protected final T original;
    private final EntityEventListener eventListener = new EntityEventListener();
    public LivingMotion currentLivingMotion = LivingMotions.IDLE;
    public LivingMotion currentCompositeMotion = LivingMotions.IDLE;
    private Animator animator;

    protected LivingEntityPatch(T original) {
        this.original = original;
    }

    public T getOriginal() {
        return original;
    }

    public EntityEventListener getEventListener() {
        return eventListener;
    }

    /** Created on first use, once the patch is fully constructed (its creation posts INIT_ANIMATOR). */
    public Animator getAnimator() {
        if (animator == null) {
            animator = new Animator(this);
        }
        return animator;
    }

    public EntityState getEntityState() {
        return getAnimator().getEntityState();
    }
}
