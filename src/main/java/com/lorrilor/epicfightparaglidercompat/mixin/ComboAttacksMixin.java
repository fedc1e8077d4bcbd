/*
 * Takes over Epic Fight's combo consumption check for players when the stamina integration is
 * active and the skill uses no native resource. The attack kind comes from the flags and the cost
 * from CostResolver. StaminaBridge.commitCombo then both charges the cost and decides whether the
 * combo may go ahead. In every other case the hook returns early and the native check runs
 * unchanged.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import com.lorrilor.epicfightparaglidercompat.config.CostResolver;
import com.lorrilor.epicfightparaglidercompat.stamina.StaminaBridge;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.common.ComboAttacks;

@Mixin(value = ComboAttacks.class, remap = false)
public abstract class ComboAttacksMixin {
    @Inject(method = "checkConsumption", at = @At("HEAD"), cancellable = true)
    private void epgpc$commitComboCost(SkillContainer container, boolean dash, boolean air, CallbackInfoReturnable<Boolean> cir) {
        Skill skill = (Skill)(Object)this;
        Player player = container.getExecutor().getOriginal();
        if (!StaminaBridge.isIntegrationActive(player) || skill.getResourceType() != Skill.Resource.NONE) {
            return;
        }
        // Air wins over dash: air=true with dash=true gives JUMP, dash alone gives DASH, and
        // neither gives BASIC.
        CostResolver.AttackKind kind = air ? CostResolver.AttackKind.JUMP :
                dash ? CostResolver.AttackKind.DASH : CostResolver.AttackKind.BASIC;
        int cost = CostResolver.attackCost(player, kind);
        cir.setReturnValue(StaminaBridge.commitCombo(container, cost));
    }
}
