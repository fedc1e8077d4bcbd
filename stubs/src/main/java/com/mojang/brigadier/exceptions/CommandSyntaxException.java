// Stand-in for Brigadier's CommandSyntaxException: a command line that does not parse, a plain replacement so this mod runs without the game.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message, null, false, false);
    }
}
