// Stand-in for Nightfall's mod class: its Yamato Step, its client config (on its own mod container) and a status line of its VFX, a plain replacement so this mod runs without the game.
package com.hm.efn;

import com.hm.efn.skill.dodge.YamatoDodge;
import com.hm.efn.util.EffekUnits;

import net.minecraft.server.commands.PlayerStatus;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;

import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.dodge.DodgeSkill;

public final class EFN {
    private EFN() {
    }

    public static void init() {
        new YamatoDodge(new DodgeSkill.Builder<>("efn:yamato_step", 3.0F, Animations.BIPED_STEP_FORWARD, Animations.BIPED_STEP_BACKWARD,
                Animations.BIPED_STEP_LEFT, Animations.BIPED_STEP_RIGHT));
        ModContainer efn = new ModContainer("efn", BusBuilder.builder().build());
        efn.registerConfig(ModConfig.Type.CLIENT, EFNClientConfig.SPEC, "efn-client.toml");
        ModList.get().add(efn);
        PlayerStatus.LINES.add(player -> "Nightfall VFX: " + (EffekUnits.VFXENABLE() ? "on" : "off"));
    }
}
