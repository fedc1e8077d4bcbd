// Stand-in for Epic Fight's TakeDamageEvent: an entity is about to take damage, a plain replacement so this mod runs without the game.
package yesman.epicfight.api.event.types.entity;

import yesman.epicfight.api.event.CancelableEvent;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public abstract class TakeDamageEvent extends CancelableEvent {
    private final LivingEntityPatch<?> entityPatch;
    private final float amount;

    protected TakeDamageEvent(LivingEntityPatch<?> entityPatch, float amount) {
        this.entityPatch = entityPatch;
        this.amount = amount;
    }

    public LivingEntityPatch<?> getEntityPatch() {
        return entityPatch;
    }

    public float getAmount() {
        return amount;
    }

    /** An incoming hit; cancelling it blocks the damage. */
    public static class Income extends TakeDamageEvent {
        public Income(LivingEntityPatch<?> entityPatch, float amount) {
            super(entityPatch, amount);
        }
    }
}
