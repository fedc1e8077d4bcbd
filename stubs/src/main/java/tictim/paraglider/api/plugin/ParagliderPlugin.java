// Stand-in for Paraglider's ParagliderPlugin: marks a plugin class that Paraglider finds in the loaded mods' classes, a plain replacement so this mod runs without the game.
package tictim.paraglider.api.plugin;

public @interface ParagliderPlugin {
}
