// Stand-in for Minecraft's Screen: a screen that a console shows as lines, a plain replacement so this mod runs without the game.
package net.minecraft.client.gui.screens;

import java.util.List;

public abstract class Screen {
    public abstract List<String> lines();
}
