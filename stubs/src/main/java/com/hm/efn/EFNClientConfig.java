// Stand-in for Nightfall's EFNClientConfig: its client config, a plain replacement so this mod runs without the game.
package com.hm.efn;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class EFNClientConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec.BooleanValue VFX = BUILDER.comment("Show Nightfall's visual effects").define("vfx", true);
    public static final ModConfigSpec SPEC = BUILDER.build();

    private EFNClientConfig() {
    }
}
