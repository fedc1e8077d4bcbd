// Stand-in for Brigadier's CommandNode: a node of the command tree; same-named children merge, a plain replacement so this mod runs without the game.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Unlike Brigadier's, there is no redirect, fork or getChildren, and parse fills a name-to-value
 * map rather than a CommandContextBuilder; addChild merging and getRelevantNodes match
 * Brigadier's.
 */
public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final String name;
    private final Predicate<S> requirement;
    private Command<S> command;

    protected CommandNode(String name, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.command = command;
        this.requirement = requirement;
    }

    public String getName() {
        return name;
    }

    public Command<S> getCommand() {
        return command;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public void addChild(CommandNode<S> node) {
        CommandNode<S> child = children.putIfAbsent(node.name, node);
        if (child != null) {
            if (node.command != null) {
                child.command = node.command;
            }
            node.children.values().forEach(child::addChild);
        }
    }

    // The literal child matching the next word, or else every argument child.
    public Collection<CommandNode<S>> getRelevantNodes(StringReader reader) {
        String word = reader.getRemaining().split(" ", 2)[0];
        CommandNode<S> literal = children.get(word);
        return literal instanceof LiteralCommandNode ? List.of(literal)
                : children.values().stream().filter(c -> c instanceof ArgumentCommandNode).toList();
    }

    public abstract void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;
}
