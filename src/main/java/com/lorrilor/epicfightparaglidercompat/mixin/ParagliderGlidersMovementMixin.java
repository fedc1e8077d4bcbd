/*
 * Groups three mixins that pass Paraglider's stamina numbers through GlidersStaminaBridge.
 * Stamina-delta reads in the server update method and in the server and remote staminaDelta
 * methods are replaced by the bridge's configured value. Recovery-delay reads in
 * PlayerMovement.updateStamina are replaced the same way. In each case the bridge is given the
 * state and the value the state reported, and it returns the value the caller then uses.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import com.lorrilor.epicfightparaglidercompat.stamina.GlidersStaminaBridge;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import tictim.paraglider.api.movement.PlayerState;
import tictim.paraglider.impl.movement.PlayerMovement;
import tictim.paraglider.impl.movement.RemotePlayerMovement;
import tictim.paraglider.impl.movement.ServerPlayerMovement;

/**
 * Routes Paraglider's stamina delta and recovery delay reads through the configured values.
 */
public final class ParagliderGlidersMovementMixin {
    /**
     * Only holds the nested mixins and is never instantiated.
     */
    private ParagliderGlidersMovementMixin() {}

    @Mixin(ServerPlayerMovement.class)
    public abstract static class ServerDelta {
        @Redirect(method = "update", at = @At(value = "INVOKE",
                target = "Ltictim/paraglider/api/movement/PlayerState;staminaDelta()D"))
        private double epgpc$configuredEfficiencyBase(PlayerState state) {
            return GlidersStaminaBridge.configuredStaminaDelta(state, state.staminaDelta());
        }

        @Redirect(method = "staminaDelta", at = @At(value = "INVOKE",
                target = "Ltictim/paraglider/api/movement/PlayerState;staminaDelta()D"))
        private double epgpc$configuredDrain(PlayerState state) {
            return GlidersStaminaBridge.configuredStaminaDelta(state, state.staminaDelta());
        }
    }

    /**
     * The remote movement gets the same treatment, so its staminaDelta reads the configured delta
     * as the server side does.
     */
    @Mixin(RemotePlayerMovement.class)
    public abstract static class RemoteDelta {
        @Redirect(method = "staminaDelta", at = @At(value = "INVOKE",
                target = "Ltictim/paraglider/api/movement/PlayerState;staminaDelta()D"))
        private double epgpc$configuredClientDrain(PlayerState state) {
            return GlidersStaminaBridge.configuredStaminaDelta(state, state.staminaDelta());
        }
    }

    @Mixin(PlayerMovement.class)
    public abstract static class RecoveryDelay {
        /**
         * The original recoveryDelay is still read and handed to the bridge, which may fall back
         * on it.
         */
        @Redirect(method = "updateStamina", at = @At(value = "INVOKE",
                target = "Ltictim/paraglider/api/movement/PlayerState;recoveryDelay()I"))
        private int epgpc$configuredRecoveryDelay(PlayerState state) {
            return GlidersStaminaBridge.configuredRecoveryDelay(state, state.recoveryDelay());
        }
    }
}
