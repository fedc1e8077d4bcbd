// Stand-in for Epic Fight's EpicFightClientEventHooks: the client-side hooks, a plain replacement so this mod runs without the game.
package yesman.epicfight.api.client.event;

import yesman.epicfight.api.client.event.types.entity.ModifyPlayerLivingMotionEvent;
import yesman.epicfight.api.event.EventHook;

public final class EpicFightClientEventHooks {
    private EpicFightClientEventHooks() {
    }

    public static final class Entity {
        public static final EventHook<ModifyPlayerLivingMotionEvent.BaseLayer> MODIFY_PLAYER_LIVING_MOTION_BASE = new EventHook<>();
        public static final EventHook<ModifyPlayerLivingMotionEvent.CompositeLayer> MODIFY_PLAYER_LIVING_MOTION_COMPOSITE = new EventHook<>();

        private Entity() {
        }
    }
}
