// Stand-in for Epic Fight's ModifyPlayerLivingMotionEvent: lets listeners change a client player's chosen living motion, per layer, a plain replacement so this mod runs without the game.
package yesman.epicfight.api.client.event.types.entity;

import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;

public abstract class ModifyPlayerLivingMotionEvent {
    private final AbstractClientPlayerPatch<?> playerpatch;
    private final boolean inaction;
    private LivingMotion motion;

    protected ModifyPlayerLivingMotionEvent(AbstractClientPlayerPatch<?> playerpatch, LivingMotion motion, boolean inaction) {
        this.playerpatch = playerpatch;
        this.motion = motion;
        this.inaction = inaction;
    }

    public AbstractClientPlayerPatch<?> getPlayerPatch() {
        return playerpatch;
    }

    /** True while an action animation plays. */
    public boolean inaction() {
        return inaction;
    }

    public LivingMotion getMotion() {
        return motion;
    }

    public void setMotion(LivingMotion motion) {
        this.motion = motion;
    }

    public static class BaseLayer extends ModifyPlayerLivingMotionEvent {
        public BaseLayer(AbstractClientPlayerPatch<?> playerpatch, LivingMotion motion, boolean inaction) {
            super(playerpatch, motion, inaction);
        }
    }

    public static class CompositeLayer extends ModifyPlayerLivingMotionEvent {
        public CompositeLayer(AbstractClientPlayerPatch<?> playerpatch, LivingMotion motion, boolean inaction) {
            super(playerpatch, motion, inaction);
        }
    }
}
