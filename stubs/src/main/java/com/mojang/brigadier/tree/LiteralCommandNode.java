// Stand-in for Brigadier's LiteralCommandNode: a fixed word of a command, a plain replacement so this mod runs without the game.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(literal, command, requirement);
    }

    @Override
    public void parse(StringReader reader, Map<String, Object> arguments) {
        // Unchecked skip; Brigadier throws on mismatch.
        reader.setCursor(reader.getCursor() + getName().length());
    }
}
