// Stand-in for Nightfall's EffekUnits: its visual effects, shown when its client config allows, a plain replacement so this mod runs without the game.
package com.hm.efn.util;

import com.hm.efn.EFNClientConfig;

public final class EffekUnits {
    private EffekUnits() {
    }

    public static boolean VFXENABLE() {
        return EFNClientConfig.VFX.get();
    }
}
