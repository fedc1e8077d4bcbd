/*
 * Charges stamina when the Cataclysm desert wrath item's use is released. At the start of
 * releaseUsing, a session is opened in CataclysmAbilityBridge for the entity and stack. Payment is
 * checked just before the entity is added to the level, and at releaseUsing's return the session
 * is closed. A refused payment cancels the rest of the release.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import com.lorrilor.epicfightparaglidercompat.stamina.CataclysmAbilityBridge;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.github.L_Ender.cataclysm.items.Wrath_of_the_desert", remap = false)
public abstract class CataclysmWrathMixin {
    @Inject(method = "releaseUsing", at = @At("HEAD"))
    private void epgpc$beginWrathRelease(ItemStack stack, Level level, LivingEntity entity, int timeLeft, CallbackInfo ci) {
        CataclysmAbilityBridge.beginRelease(entity, stack);
    }

    @Inject(method = "releaseUsing", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;addFreshEntity(Lnet/minecraft/world/entity/Entity;)Z"), cancellable = true)
    private void epgpc$payAcceptedWrathRelease(ItemStack stack, Level level, LivingEntity entity, int timeLeft, CallbackInfo ci) {
        // A cancelled release leaves through Mixin's injected return, not one of the method's own
        // returns, so the RETURN hook below does not run. The session is closed here before
        // cancelling, which keeps begin and end paired.
        if (!CataclysmAbilityBridge.payOnce(entity)) {
            CataclysmAbilityBridge.endRelease(entity, stack);
            ci.cancel();
        }
    }

    @Inject(method = "releaseUsing", at = @At("RETURN"))
    private void epgpc$finishWrathRelease(ItemStack stack, Level level, LivingEntity entity, int timeLeft, CallbackInfo ci) {
        CataclysmAbilityBridge.endRelease(entity, stack);
    }
}
