/*
 * Hands Epic Fight's player stamina over to StaminaBridge. When the bridge holds a local stamina
 * view for the player, reads, affordability checks and writes of native stamina all go to the
 * bridge instead of the native field. While the integration is active, the two native stamina
 * updates in the server pre-tick are dropped. At the end of every server pre-tick, the bridge
 * syncs its view back to the patch. Native regen waits are mirrored into the bridge's recovery
 * delay.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import com.lorrilor.epicfightparaglidercompat.stamina.StaminaBridge;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

@Mixin(value = PlayerPatch.class, remap = false)
public abstract class PlayerPatchMixin {
    /** Serves the bridge's stamina view instead of the native value. */
    @Inject(method = "getStamina", at = @At("HEAD"), cancellable = true)
    private void epgpc$readAuthoritativeStamina(CallbackInfoReturnable<Float> cir) {
        PlayerPatch<?> patch = (PlayerPatch<?>)(Object)this;
        if (StaminaBridge.hasLocalStaminaView(patch.getOriginal())) {
            cir.setReturnValue(StaminaBridge.nativeView(patch));
        }
    }

    /** Answers affordability checks from the bridge. */
    @Inject(method = "hasStamina", at = @At("HEAD"), cancellable = true)
    private void epgpc$checkFullPool(float amount, CallbackInfoReturnable<Boolean> cir) {
        PlayerPatch<?> patch = (PlayerPatch<?>)(Object)this;
        if (StaminaBridge.hasLocalStaminaView(patch.getOriginal())) {
            cir.setReturnValue(StaminaBridge.canAffordNative(patch, amount));
        }
    }

    /** Forwards native stamina writes to the bridge instead of the native field. */
    @Inject(method = "setStamina", at = @At("HEAD"), cancellable = true)
    private void epgpc$preserveExplicitAddonMutations(float amount, CallbackInfo ci) {
        PlayerPatch<?> patch = (PlayerPatch<?>)(Object)this;
        if (StaminaBridge.hasLocalStaminaView(patch.getOriginal())) {
            StaminaBridge.externalSet(patch, amount);
            // Cancelling keeps the native field from being written, so the bridge's value stays
            // the one in use.
            ci.cancel();
        }
    }

    /** Skips the native per-tick stamina updates while the integration is active. */
    @Redirect(method = "preTickServer", at = @At(value = "INVOKE",
            target = "Lyesman/epicfight/world/capabilities/entitypatch/player/PlayerPatch;setStamina(F)V"),
            require = 2)
    private void epgpc$disableDuplicateBaselineRegeneration(PlayerPatch<?> patch, float value) {
        if (!StaminaBridge.isIntegrationActive(patch.getOriginal())) {
            // When the integration is off, the call is replayed, and it still passes through the
            // setStamina hook above.
            patch.setStamina(value);
        }
    }

    @Inject(method = "preTickServer", at = @At("RETURN"))
    private void epgpc$publishTrackedStaminaView(CallbackInfo ci) {
        // This runs at preTickServer's return, after the dropped writes, so the patch is synced
        // with the bridge once per server pre-tick.
        StaminaBridge.syncNativeView((PlayerPatch<?>)(Object)this);
    }

    /** Mirrors the native regen wait into the bridge's recovery delay. */
    @Inject(method = "setStaminaRegenAwaitTicks", at = @At("TAIL"))
    private void epgpc$preserveAddonRecoveryDelay(int ticks, CallbackInfo ci) {
        PlayerPatch<?> patch = (PlayerPatch<?>)(Object)this;
        // This runs after the native method has stored the wait, for every player, whether or not
        // the integration is active.
        StaminaBridge.setExplicitRecoveryDelay(patch.getOriginal(), ticks);
    }
}
