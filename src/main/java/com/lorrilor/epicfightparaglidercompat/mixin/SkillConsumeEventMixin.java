/*
 * Rewrites a stamina SkillConsumeEvent's amount to the configured cost as soon as the event is
 * constructed, so code that reads the event afterwards sees that value. The injection runs at the
 * constructor's return, after the native amount has been stored, and replaces it through
 * setAmount. Only spider skills, as MoverSkillBridge reports them, and guard skills with a
 * positive native amount are rewritten.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import com.lorrilor.epicfightparaglidercompat.config.CostResolver;
import com.lorrilor.epicfightparaglidercompat.stamina.MoverSkillBridge;
import com.lorrilor.epicfightparaglidercompat.stamina.StaminaBridge;

import net.minecraft.nbt.CompoundTag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.api.event.types.player.SkillConsumeEvent;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/** Gives explicit native payloads their configured meaning for every consumption source. */
@Mixin(value = SkillConsumeEvent.class, remap = false)
public abstract class SkillConsumeEventMixin {
    @Inject(
        method = "<init>(Lyesman/epicfight/world/capabilities/entitypatch/player/PlayerPatch;Lyesman/epicfight/skill/Skill;Lyesman/epicfight/skill/Skill$Resource;FLnet/minecraft/nbt/CompoundTag;)V",
        at = @At("RETURN")
    )
    private void epgpc$applyConfiguredExplicitCost(PlayerPatch<?> patch, Skill skill, Skill.Resource resource,
            float amount, CompoundTag arguments, CallbackInfo callback) {
        // Non-stamina resources, a null skill, or a player for whom hasLocalStaminaView is false
        // keep the native amount untouched.
        if (resource != Skill.Resource.STAMINA || skill == null
                || !StaminaBridge.hasLocalStaminaView(patch.getOriginal())) {
            return;
        }
        final boolean spider = MoverSkillBridge.isSpider(skill);
        // Spider skills skip this filter and are rewritten whatever their native amount. Any other
        // skill is rewritten only if its native amount is above zero and CostResolver lists it as
        // a guard skill, so a guard skill constructed with amount 0 stays at 0.
        if (!spider && (amount <= 0.0F
                || !CostResolver.isGuardSkill(skill.getRegistryName()))) {
            return;
        }
        final int cost = CostResolver.skillCost(patch.getOriginal(), skill);
        // A negative configured cost leaves the native amount in place. Zero or more is converted
        // into native units by paragliderToNative.
        if (cost >= 0) {
            ((SkillConsumeEvent) (Object) this).setAmount(StaminaBridge.paragliderToNative(patch, cost));
        }
    }
}
