/*
 * Charges stamina when Ceraunus or Brontes releases into a throw, a wave or a cooldown. The
 * injection points sit just before a Brontes_Entity or Player_Ceraunus_Entity is constructed, and
 * just before the player's cooldowns are fetched. The release is cancelled at the first point
 * where payOnce fails.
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

/**
 * Charges stamina when the release creates a throw or wave entity or puts the
 * item on cooldown, and cancels the release when it cannot be paid.
 */
@Pseudo
@Mixin(targets = {
        "com.github.L_Ender.cataclysm.items.Ceraunus",
        "com.github.L_Ender.cataclysm.items.Brontes"
}, remap = false)
public abstract class CataclysmThrownWeaponMixin {
    // With require = 1, a target that lacks some of these points still applies, as long as at
    // least one of them matches.
    @Inject(method = "releaseUsing", at = {
            @At(value = "NEW", target = "com/github/L_Ender/cataclysm/entity/projectile/Brontes_Entity"),
            @At(value = "NEW", target = "com/github/L_Ender/cataclysm/entity/projectile/Player_Ceraunus_Entity"),
            @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Player;getCooldowns()Lnet/minecraft/world/item/ItemCooldowns;")
    }, cancellable = true, require = 1)
    private void epgpc$payQualifiedThrowOrWave(ItemStack stack, Level level, LivingEntity entity,
                                               int timeLeft, CallbackInfo ci) {
        // Each point that is reached calls payOnce, so whether a later point in the same release
        // charges again is decided by the bridge.
        if (!CataclysmAbilityBridge.payOnce(entity)) {
            ci.cancel();
        }
    }

}
