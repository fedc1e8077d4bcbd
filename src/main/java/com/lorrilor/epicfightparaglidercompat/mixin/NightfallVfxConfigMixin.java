/*
 * Makes Nightfall's VFXENABLE check report false while the client config spec is not yet loaded.
 * Once the spec is loaded, the original check runs, so the effect toggle is only ever read from a
 * loaded spec.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.hm.efn.util.EffekUnits", remap = false)
public abstract class NightfallVfxConfigMixin {
    @Inject(method = "VFXENABLE()Z", at = @At("HEAD"), cancellable = true)
    private static void epgpc$skipUnavailableClientVfx(CallbackInfoReturnable<Boolean> cir) {
        if (!NightfallClientConfigAccessor.epgpc$getSpec().isLoaded()) {
            cir.setReturnValue(false);
        }
    }
}
