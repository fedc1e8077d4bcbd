/*
 * Replaces the consumeForSkill call inside GuardSkill.guard with the same call wrapped in
 * PerfectParryBridge.withGuardTransaction, keyed by the container's skill. The boolean the guard
 * code sees is whatever that wrapper returns.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import com.lorrilor.epicfightparaglidercompat.stamina.PerfectParryBridge;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.guard.GuardSkill;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/** Runs the guard's payment for a blocked hit as a guard transaction, so a perfect parry can refund it. */
@Mixin(value = GuardSkill.class, remap = false)
public abstract class GuardPaymentMixin {
    @Redirect(method = "guard", at = @At(value = "INVOKE",
            target = "Lyesman/epicfight/world/capabilities/entitypatch/player/ServerPlayerPatch;consumeForSkill(Lyesman/epicfight/skill/SkillContainer;Lyesman/epicfight/skill/Skill$Resource;F)Z"))
    private boolean epgpc$payInsideGuardTransaction(ServerPlayerPatch patch, SkillContainer container,
            Skill.Resource resource, float amount) {
        // The original call is passed through unchanged with the same container, resource and
        // amount, so any difference in what is charged comes from the wrapper, not from this
        // redirect.
        return PerfectParryBridge.withGuardTransaction(patch, container.getSkill(),
                () -> patch.consumeForSkill(container, resource, amount));
    }
}
