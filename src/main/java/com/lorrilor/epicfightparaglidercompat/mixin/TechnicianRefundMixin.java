/*
 * Redirects the setStamina call inside TechnicianSkill's onInitiate listener lambda. For players
 * with a local stamina view, the stamina value the listener computed is discarded, and
 * StaminaBridge.refundLastDodge is asked to refund the last dodge. Otherwise the original
 * setStamina call runs with the native value. The handler is static because the target lambda is
 * static.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import com.lorrilor.epicfightparaglidercompat.stamina.StaminaBridge;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import yesman.epicfight.skill.passive.TechnicianSkill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/** Refunds the opaque native requirement that the same dodge actually consumed. */
@Mixin(value = TechnicianSkill.class, remap = false)
public abstract class TechnicianRefundMixin {
    @Redirect(method = "lambda$onInitiate$0",
        at = @At(value = "INVOKE",
            target = "Lyesman/epicfight/world/capabilities/entitypatch/player/PlayerPatch;setStamina(F)V"))
    private static void epgpc$refundActualDodgePayment(PlayerPatch<?> patch,
            float nativeRequestedValue) {
        // Without a local stamina view, the call is passed through unchanged so native stamina
        // behaves as before.
        if (StaminaBridge.hasLocalStaminaView(patch.getOriginal())) {
            StaminaBridge.refundLastDodge(patch.getOriginal());
        } else {
            patch.setStamina(nativeRequestedValue);
        }
    }
}
