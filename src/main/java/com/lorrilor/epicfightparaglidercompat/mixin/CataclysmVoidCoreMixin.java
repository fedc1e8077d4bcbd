/*
 * Charges stamina for the Cataclysm void core by wrapping its use method. At the start of use,
 * CataclysmAbilityBridge opens a session for the player and the stack in the used hand. Before
 * each fang entity is added, the bridge is asked to pay, and at use's return the session is
 * closed. When a payment is refused, that fang is simply not spawned.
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

@Pseudo
@Mixin(targets = "com.github.L_Ender.cataclysm.items.Void_core", remap = false)
public abstract class CataclysmVoidCoreMixin {
    @Inject(method = "use", at = @At("HEAD"))
    private void epgpc$beginVoidCoreUse(Level level, Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        CataclysmAbilityBridge.beginUse(player, player.getItemInHand(hand));
    }

    /**
     * Setting false here makes spawnFangs return before addFreshEntity runs, so a refused fang
     * never enters the level.
     */
    @Inject(method = "spawnFangs", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;addFreshEntity(Lnet/minecraft/world/entity/Entity;)Z"), cancellable = true)
    private void epgpc$payFirstAcceptedRune(double x, double y, double z, int lowestYCheck, float yRot, int warmupDelayTicks, Level level, Player player, CallbackInfoReturnable<Boolean> cir) {
        if (!CataclysmAbilityBridge.payOnce(player)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "use", at = @At("RETURN"))
    private void epgpc$finishVoidCoreUse(Level level, Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        // The hand is read again after use has run, so the bridge gets whatever stack the hand
        // holds at that point.
        CataclysmAbilityBridge.endRelease(player, player.getItemInHand(hand));
    }
}
