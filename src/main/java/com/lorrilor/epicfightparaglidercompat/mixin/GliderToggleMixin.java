/*
 * Cancels the handle method of the MessageToggleGlide class named in @Mixin at its head whenever
 * GlidersStaminaBridge.shouldBlockToggle accepts the handler's context, so that toggle is dropped.
 * @Pseudo allows the target class to be absent, and @Coerce lets the context be typed Object.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import com.lorrilor.epicfightparaglidercompat.stamina.GlidersStaminaBridge;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.venturecraft.gliders.network.MessageToggleGlide", remap = false)
public abstract class GliderToggleMixin {
    @Inject(method = "handle", at = @At("HEAD"), cancellable = true, remap = false)
    private static void epgpc$dropExhaustedToggle(@Coerce Object context, CallbackInfo ci) {
        if (GlidersStaminaBridge.shouldBlockToggle(context)) {
            ci.cancel();
        }
    }
}
