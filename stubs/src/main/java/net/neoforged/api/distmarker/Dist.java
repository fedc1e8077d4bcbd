// Stand-in for NeoForge's Dist: the physical side, a plain replacement so this mod runs without the game.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
