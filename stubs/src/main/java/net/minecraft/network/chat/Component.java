// Stand-in for Minecraft's Component: chat text, a plain replacement so this mod runs without the game.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component literal(String text) {
        return () -> text;
    }
}
