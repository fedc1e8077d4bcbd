// Stand-in for NeoForge's ConfigurationScreen: a mod's config screen listing every entry of its configs, a plain replacement so this mod runs without the game.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;

public class ConfigurationScreen extends Screen {
    private final ModContainer mod;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        this.mod = mod;
    }

    @Override
    public List<String> lines() {
        List<String> lines = new ArrayList<>();
        for (ModConfig config : mod.getConfigs()) {
            lines.add(config.getType() + " config " + config.getFileName() + ":");
            lines.addAll(config.getSpec().describe());
        }
        return lines;
    }
}
