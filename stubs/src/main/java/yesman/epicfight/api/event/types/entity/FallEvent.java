// Stand-in for Epic Fight's FallEvent: an entity lands after a fall, a plain replacement so this mod runs without the game.
package yesman.epicfight.api.event.types.entity;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class FallEvent {
    private final LivingEntityPatch<?> entityPatch;

    public FallEvent(LivingEntityPatch<?> entityPatch) {
        this.entityPatch = entityPatch;
    }

    public LivingEntityPatch<?> getEntityPatch() {
        return entityPatch;
    }
}
