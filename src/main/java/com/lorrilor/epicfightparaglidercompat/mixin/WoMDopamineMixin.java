/*
 * Redirects the setStamina call inside the Dopamine skill's damage listener from the WoM mod. The
 * redirect handler receives the setStamina arguments, followed by the enclosing lambda's own
 * arguments, which gives it the container and the DealDamageEvent.Pre. For players with a local
 * stamina view, the listener's computed stamina total is ignored, and restoreDopamine is given the
 * event's modified damage instead. Otherwise the original call runs.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import com.lorrilor.epicfightparaglidercompat.stamina.StaminaBridge;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import yesman.epicfight.api.event.types.entity.DealDamageEvent;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/** Routes Dopamine's damage-scaled refund through paraglider's logical stamina. */
@Pseudo
@Mixin(targets = "reascer.wom.skill.passive.DopamineSkill", remap = false)
public abstract class WoMDopamineMixin {
    @Redirect(method = "lambda$onInitiate$0(Lyesman/epicfight/skill/SkillContainer;Lyesman/epicfight/api/event/types/entity/DealDamageEvent$Pre;)V",
        at = @At(value = "INVOKE",
            target = "Lyesman/epicfight/world/capabilities/entitypatch/player/PlayerPatch;setStamina(F)V"))
    private static void epgpc$restoreDamageScaledRefund(PlayerPatch<?> patch,
            float ignoredNativeTotal, SkillContainer container, DealDamageEvent.Pre event) {
        // Passes the modified damage, not the listener's computed total, so the refund
        // restoreDopamine applies is scaled by the damage actually dealt.
        if (StaminaBridge.hasLocalStaminaView(patch.getOriginal())) {
            StaminaBridge.restoreDopamine(patch, event.getModifiedDamage());
        } else {
            patch.setStamina(ignoredNativeTotal);
        }
    }
}
