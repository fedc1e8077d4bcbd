// Stand-in for the game's screen as a console shows it: the lines /player <name> status prints, each host part adding its own, a plain replacement so this mod runs without the game.
package net.minecraft.server.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.server.level.ServerPlayer;

public final class PlayerStatus {
    public static final List<Function<ServerPlayer, String>> LINES = new ArrayList<>();

    private PlayerStatus() {
    }
}
