/*
 * Uses three injections on the bottle's use. At HEAD, the held stack is registered with beginUse.
 * Just before Level.addFreshEntity, payOnce charges the stamina, and at RETURN endRelease is
 * called. Because the charge sits at the spawn point, a use that never reaches addFreshEntity is
 * never charged.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import com.lorrilor.epicfightparaglidercompat.stamina.CataclysmAbilityBridge;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Charges stamina right before the bottle spawns its entity and fails the use
 * when it cannot be paid.
 */
@Pseudo
@Mixin(targets = "com.github.L_Ender.cataclysm.items.Sandstorm_In_A_Bottle", remap = false)
public abstract class CataclysmSandstormBottleMixin {
    @Inject(method = "use", at = @At("HEAD"))
    private void epgpc$beginSandstormBottleUse(Level level, Player player, InteractionHand hand,
                                               CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        CataclysmAbilityBridge.beginUse(player, player.getItemInHand(hand));
    }

    @Inject(method = "use", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/level/Level;addFreshEntity(Lnet/minecraft/world/entity/Entity;)Z"),
            cancellable = true)
    private void epgpc$payAcceptedSandstormBottle(Level level, Player player, InteractionHand hand,
                                                  CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        if (!CataclysmAbilityBridge.payOnce(player)) {
            ItemStack stack = player.getItemInHand(hand);
            // The failure path calls endRelease itself, because returning from a cancelled
            // injection bypasses the RETURN injector below.
            CataclysmAbilityBridge.endRelease(player, stack);
            // Returns a failed result holding the same stack, so use ends before the entity is
            // spawned.
            cir.setReturnValue(InteractionResultHolder.fail(stack));
        }
    }

    @Inject(method = "use", at = @At("RETURN"))
    private void epgpc$finishSandstormBottleUse(Level level, Player player, InteractionHand hand,
                                                CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        // Runs at every return in the original use method.
        CataclysmAbilityBridge.endRelease(player, player.getItemInHand(hand));
    }
}
