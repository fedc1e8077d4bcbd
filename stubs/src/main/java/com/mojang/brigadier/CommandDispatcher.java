// Stand-in for Brigadier's CommandDispatcher: the command tree, parsing and dispatch, a plain replacement so this mod runs without the game.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class CommandDispatcher<S> {
    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", null, s -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        TreeMap<Integer, CommandSyntaxException> errors = new TreeMap<>();
        CommandContext<S> context = find(root, new StringReader(input), source, Map.of(), errors);
        if (context == null) {
            throw errors.isEmpty() ? new CommandSyntaxException("Unknown or incomplete command: " + input) : errors.lastEntry().getValue();
        }
        // Runs only the one matched command; Brigadier's execute also follows redirects and forks
        // and reports results to a consumer, none of which exists in this stub.
        return context.getCommand().run(context);
    }

    // Depth first, literals before arguments: the first path that parses the whole input and ends in a command.
    private CommandContext<S> find(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args,
            TreeMap<Integer, CommandSyntaxException> errors) {
        int start = reader.getCursor();
        for (CommandNode<S> child : node.getRelevantNodes(reader)) {
            if (!child.canUse(source)) {
                continue;
            }
            Map<String, Object> parsed = new LinkedHashMap<>(args);
            try {
                child.parse(reader, parsed);
                if (reader.canRead() && reader.read() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                }
                CommandContext<S> found = reader.canRead() ? find(child, reader, source, parsed, errors)
                        : child.getCommand() == null ? null : new CommandContext<>(source, parsed, child.getCommand());
                if (found != null) {
                    return found;
                }
            } catch (CommandSyntaxException e) {
                errors.putIfAbsent(start, e);
            }
            reader.setCursor(start);
        }
        return null;
    }
}
