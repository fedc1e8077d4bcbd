/*
 * Takes over Skill.getDefaultConsumptionAmount at its head for stamina skills whenever the player
 * has a local stamina view. Guard skills report zero. Other skills report their configured cost
 * converted into native units. A negative configured cost, or any other resource or player, lets
 * the original method compute the amount.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import com.lorrilor.epicfightparaglidercompat.config.CostResolver;
import com.lorrilor.epicfightparaglidercompat.stamina.StaminaBridge;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/** Replaces the default stamina consumption with the configured cost; guard skills default to zero. */
@Mixin(value = Skill.class, remap = false)
public abstract class SkillDefaultCostMixin {
    @Inject(method = "getDefaultConsumptionAmount", at = @At("HEAD"), cancellable = true)
    private void epgpc$configuredDefaultCost(PlayerPatch<?> patch,
            CallbackInfoReturnable<Float> callback) {
        final Skill skill = (Skill) (Object) this;
        // Returning without setting a value lets the original body run.
        if (!StaminaBridge.hasLocalStaminaView(patch.getOriginal())
                || skill.getResourceType() != Skill.Resource.STAMINA) {
            return;
        }
        // This check comes before skillCost, so a configured cost for a guard skill is never
        // consulted here.
        if (CostResolver.isGuardSkill(skill.getRegistryName())) {
            callback.setReturnValue(0.0F);
            return;
        }
        final int cost = CostResolver.skillCost(patch.getOriginal(), skill);
        // A negative cost falls through to the native default. Zero or more cancels the method
        // with the converted amount.
        if (cost >= 0) {
            callback.setReturnValue(StaminaBridge.paragliderToNative(patch, cost));
        }
    }
}
