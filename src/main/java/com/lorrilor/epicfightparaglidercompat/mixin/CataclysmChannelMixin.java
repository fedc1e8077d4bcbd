/*
 * Ties stamina to the channelled use of two Cataclysm gauntlets and the Meat Shredder. When use
 * starts, a stack the bridge classifies as a guard gauntlet is registered with
 * CataclysmAbilityBridge.beginUse. On each use tick, the bridge decides whether the tick is
 * offensive, and only then is payOnce asked to charge.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import com.lorrilor.epicfightparaglidercompat.stamina.CataclysmAbilityBridge;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Charges stamina before the offensive channelled tick of these items and
 * stops the use when it cannot be paid.
 */
@Pseudo
@Mixin(targets = {
        "com.github.L_Ender.cataclysm.items.Gauntlet_of_Guard",
        "com.github.L_Ender.cataclysm.items.Gauntlet_of_Bulwark",
        "com.github.L_Ender.cataclysm.items.Meat_Shredder"
}, remap = false)
public abstract class CataclysmChannelMixin {
    // Only stacks classified as a guard gauntlet are registered here; the other targeted items
    // pass through this hook without a beginUse call.
    @Inject(method = "use", at = @At("HEAD"))
    private void epgpc$beginPullChannel(Level level, Player player, InteractionHand hand,
                                        CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        ItemStack stack = player.getItemInHand(hand);
        if (CataclysmAbilityBridge.isGuardGauntlet(stack)) {
            CataclysmAbilityBridge.beginUse(player, stack);
        }
    }

    @Inject(method = "onUseTick", at = @At("HEAD"), cancellable = true)
    private void epgpc$payBeforeChannelEffects(Level level, LivingEntity entity, ItemStack stack,
                                               int remaining, CallbackInfo ci) {
        // Short-circuit order matters: payOnce runs only on ticks the bridge marks offensive, so
        // other ticks never reach the charge.
        if (CataclysmAbilityBridge.isOffensiveChannelTick(stack, entity, remaining)
                && !CataclysmAbilityBridge.payOnce(entity)) {
            // stopUsingItem ends the channel so no later ticks run, and cancel skips this tick's
            // own effects.
            entity.stopUsingItem();
            ci.cancel();
        }
    }
}
