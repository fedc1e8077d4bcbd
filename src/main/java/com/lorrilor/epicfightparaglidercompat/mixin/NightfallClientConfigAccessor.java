/*
 * Exposes the Nightfall client config's static SPEC field so other mixins can check whether that
 * spec has been loaded.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Accessor;

@Pseudo
@Mixin(targets = "com.hm.efn.EFNClientConfig", remap = false)
public interface NightfallClientConfigAccessor {
    @Accessor("SPEC")
    static ModConfigSpec epgpc$getSpec() {
        // Mixin replaces this body; the throw only runs if the accessor was not applied.
        throw new AssertionError("Mixin accessor was not applied");
    }
}
