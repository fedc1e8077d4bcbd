/*
 * Charges stamina when the Infernal or Void forge is used on a block, by calling
 * CataclysmAbilityBridge.pay with the held stack. On failure, useOn returns InteractionResult.FAIL
 * before the item's own logic runs.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import com.lorrilor.epicfightparaglidercompat.stamina.CataclysmAbilityBridge;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Charges stamina for the forge ability used on a block from the main hand.
 */
@Pseudo
@Mixin(targets = {
        "com.github.L_Ender.cataclysm.items.Infernal_forge",
        "com.github.L_Ender.cataclysm.items.Void_forge"
}, remap = false)
public abstract class CataclysmForgeMixin {
    @Inject(method = "useOn", at = @At("HEAD"), cancellable = true)
    private void epgpc$payMainHandForgeAbility(UseOnContext context,
                                               CallbackInfoReturnable<InteractionResult> cir) {
        Player player = context.getPlayer();
        // This is an identity comparison: the charge applies only when the used stack is the exact
        // main-hand stack, so off-hand use and contexts with no player pass through unchanged.
        if (player != null && player.getMainHandItem() == context.getItemInHand()
                && !CataclysmAbilityBridge.pay(player, context.getItemInHand())) {
            // Setting the return value on a cancellable head injection makes useOn return FAIL at
            // once, skipping the ability.
            cir.setReturnValue(InteractionResult.FAIL);
        }
    }
}
