/*
 * Gates the Gliders mod's glide handling on stamina through GlidersStaminaBridge. The per-tick
 * glide physics is skipped outright when the bridge says to block it. The
 * gliding-with-active-glider query is forced to false when the bridge says to suppress it.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import com.lorrilor.epicfightparaglidercompat.stamina.GlidersStaminaBridge;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "net.venturecraft.gliders.util.GliderUtil", remap = false)
public abstract class GliderUtilMixin {
    @Inject(method = "onTickPlayerGlide", at = @At("HEAD"), cancellable = true, remap = false)
    private static void epgpc$stopEmptyPhysics(Level level, LivingEntity entity, CallbackInfo ci) {
        if (GlidersStaminaBridge.shouldBlockPhysics(entity)) {
            ci.cancel();
        }
    }

    @Inject(method = "isGlidingWithActiveGlider", at = @At("RETURN"), cancellable = true, remap = false)
    private static void epgpc$hideEmptyGlideState(LivingEntity entity, CallbackInfoReturnable<Boolean> cir) {
        // Only a true result is ever turned false; a false result is left as it is, and the bridge
        // is not consulted for it.
        if (cir.getReturnValueZ() && GlidersStaminaBridge.shouldSuppressGlideState(entity)) {
            cir.setReturnValue(false);
        }
    }
}
