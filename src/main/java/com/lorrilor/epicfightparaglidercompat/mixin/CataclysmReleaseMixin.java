/*
 * Brackets each use and release of the listed Cataclysm weapons with CataclysmAbilityBridge calls.
 * use registers the held stack with beginUse. releaseUsing opens with beginRelease, and when the
 * bridge judges the release immediate, payOnce must succeed or the release is cancelled.
 * endRelease runs when releaseUsing returns normally. Other mixins on Ceraunus, Brontes,
 * Gauntlet_of_Bulwark and Meat_Shredder inject into these same methods and call the same bridge.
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
 * Tracks use and release of these weapons and charges stamina for
 * immediate release attacks.
 */
@Pseudo
@Mixin(targets = {
        "com.github.L_Ender.cataclysm.items.The_Incinerator",
        "com.github.L_Ender.cataclysm.items.The_Annihilator",
        "com.github.L_Ender.cataclysm.items.The_Immolator",
        "com.github.L_Ender.cataclysm.items.Gauntlet_of_Bulwark",
        "com.github.L_Ender.cataclysm.items.Gauntlet_of_Maelstrom",
        "com.github.L_Ender.cataclysm.items.Bulwark_of_the_flame",
        "com.github.L_Ender.cataclysm.items.Soul_Render",
        "com.github.L_Ender.cataclysm.items.Astrape",
        "com.github.L_Ender.cataclysm.items.Ceraunus",
        "com.github.L_Ender.cataclysm.items.Brontes",
        "com.github.L_Ender.cataclysm.items.Meat_Shredder",
        "com.github.L_Ender.cataclysm.items.Coral_Bardiche",
        "com.github.L_Ender.cataclysm.items.Coral_Spear"
}, remap = false)
public abstract class CataclysmReleaseMixin {
    // Runs on every use, whatever its result, before the item's own code.
    @Inject(method = "use", at = @At("HEAD"))
    private void epgpc$beginNativeUse(Level level, Player player, InteractionHand hand,
                                      CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        CataclysmAbilityBridge.beginUse(player, player.getItemInHand(hand));
    }

    @Inject(method = "releaseUsing", at = @At("HEAD"), cancellable = true)
    private void epgpc$beginNativeRelease(ItemStack stack, Level level, LivingEntity entity,
                                          int timeLeft, CallbackInfo ci) {
        // Called before isImmediateRelease and payOnce, so the bridge has been told of this
        // release when they run.
        CataclysmAbilityBridge.beginRelease(entity, stack);
        if (CataclysmAbilityBridge.isImmediateRelease(stack, entity, timeLeft)
                && !CataclysmAbilityBridge.payOnce(entity)) {
            // Returning from a cancelled head injection bypasses the RETURN injector below, so
            // endRelease is not called on this path.
            ci.cancel();
        }
    }

    // RETURN injects before each return in the original releaseUsing, so endRelease runs on every
    // normal exit but not when an exception is thrown.
    @Inject(method = "releaseUsing", at = @At("RETURN"))
    private void epgpc$finishNativeRelease(ItemStack stack, Level level, LivingEntity entity,
                                           int timeLeft, CallbackInfo ci) {
        CataclysmAbilityBridge.endRelease(entity, stack);
    }
}
