/*
 * Registers the operator-only /epgpc command tree and routes each branch either to a read of a
 * CompatConfig value or to a ConfigEditor edit. Reads go through get, which tries the name as an
 * integer, then a boolean, then a factor setting. Every edit is wrapped as a supplier and run by
 * edit. edit turns a thrown ConfigEditException into a failure reply. It calls
 * ConfigLiveSync.broadcastCurrent only when the returned EditResult reports a change. The small
 * helpers pull typed arguments out of the context, and kind reports an unknown cost kind through
 * the same exception, so it fails like any other edit.
 */
package com.lorrilor.epicfightparaglidercompat.command;

import com.lorrilor.epicfightparaglidercompat.config.CompatConfig;
import com.lorrilor.epicfightparaglidercompat.config.ConfigEditor;
import com.lorrilor.epicfightparaglidercompat.network.ConfigLiveSync;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/** Operator commands over {@link ConfigEditor}: every setting and every cost override, saved to the server config. */
public final class StaminaCommands {
    private StaminaCommands() {}

    /**
     * Every leaf except get calls ConfigEditor through edit. A literal that matches the next word
     * is tried before the kind argument, so "item x clear" always reaches the one-argument clear
     * and never a kind named clear. kind followed by clear or by an integer picks the two-argument
     * clear or the setter, and skill has no kind level. category uses StringArgumentType.string(),
     * so a quoted name such as "two handed" works, while setting, value and kind are single words.
     * The cost argument has no bounds, so negative numbers reach ConfigEditor.
     */
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("epgpc")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("get")
                        .then(Commands.argument("setting", StringArgumentType.word())
                                .executes(context -> get(context.getSource(), string(context, "setting")))))
                .then(Commands.literal("set")
                        .then(Commands.argument("setting", StringArgumentType.word())
                                .then(Commands.argument("value", StringArgumentType.word())
                                        .executes(context -> edit(context, () -> set(
                                                string(context, "setting"), string(context, "value")))))))
                .then(Commands.literal("item")
                        .then(Commands.argument("item", ResourceLocationArgument.id())
                                .then(Commands.literal("clear")
                                        .executes(context -> edit(context, () -> ConfigEditor.clearItem(id(context, "item")))))
                                .then(Commands.argument("kind", StringArgumentType.word())
                                        .then(Commands.literal("clear")
                                                .executes(context -> edit(context, () -> ConfigEditor.clearItem(
                                                        id(context, "item"), kind(context)))))
                                        .then(Commands.argument("cost", IntegerArgumentType.integer())
                                                .executes(context -> edit(context, () -> ConfigEditor.setItem(
                                                        id(context, "item"), kind(context), cost(context))))))))
                .then(Commands.literal("category")
                        .then(Commands.argument("category", StringArgumentType.string())
                                .then(Commands.literal("clear")
                                        .executes(context -> edit(context, () -> ConfigEditor.clearCategory(
                                                string(context, "category")))))
                                .then(Commands.argument("kind", StringArgumentType.word())
                                        .then(Commands.literal("clear")
                                                .executes(context -> edit(context, () -> ConfigEditor.clearCategory(
                                                        string(context, "category"), kind(context)))))
                                        .then(Commands.argument("cost", IntegerArgumentType.integer())
                                                .executes(context -> edit(context, () -> ConfigEditor.setCategory(
                                                        string(context, "category"), kind(context), cost(context))))))))
                .then(Commands.literal("skill")
                        .then(Commands.argument("skill", ResourceLocationArgument.id())
                                .then(Commands.literal("clear")
                                        .executes(context -> edit(context, () -> ConfigEditor.clearSkill(id(context, "skill")))))
                                .then(Commands.argument("cost", IntegerArgumentType.integer())
                                        .executes(context -> edit(context, () -> ConfigEditor.setSkill(
                                                id(context, "skill"), cost(context))))))));
    }

    /**
     * Optional.or stops at the first present result, so the lookup order is integer, boolean,
     * factor, and the first kind that accepts the name is the one printed. Returns 0 with a
     * failure reply for an unknown name, 1 otherwise.
     */
    private static int get(CommandSourceStack source, String name) {
        Optional<String> value = CompatConfig.IntegerSetting.parse(name).map(setting -> Integer.toString(CompatConfig.value(setting)))
                .or(() -> CompatConfig.BooleanSetting.parse(name).map(setting -> Boolean.toString(CompatConfig.value(setting))))
                .or(() -> CompatConfig.FactorSetting.parse(name).map(setting -> Double.toString(CompatConfig.value(setting))));
        if (value.isEmpty()) {
            source.sendFailure(Component.literal("Unknown setting: " + name));
            return 0;
        }
        // false keeps a plain read from being broadcast to other operators; edit passes true only
        // for real changes.
        source.sendSuccess(() -> Component.literal(name + " = " + value.get()), false);
        return 1;
    }

    /**
     * Resolves the name in the same integer, boolean, factor order as get and hands the parsed
     * value to the matching setter. Every failure here is a ConfigEditException, which edit
     * catches because set runs inside its supplier.
     */
    private static ConfigEditor.EditResult set(String name, String value) {
        Optional<CompatConfig.IntegerSetting> integer = CompatConfig.IntegerSetting.parse(name);
        if (integer.isPresent()) {
            return ConfigEditor.setInteger(integer.get(), parse(value, "integer", Integer::valueOf));
        }
        Optional<CompatConfig.BooleanSetting> bool = CompatConfig.BooleanSetting.parse(name);
        if (bool.isPresent()) {
            // Boolean.parseBoolean returns false for any text but "true", so without this check a
            // typo such as "yes" would silently store false.
            if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
                throw new ConfigEditor.ConfigEditException("Invalid boolean value: " + value);
            }
            return ConfigEditor.setBoolean(bool.get(), Boolean.parseBoolean(value));
        }
        // Only a name that matches none of the three setting kinds reaches this throw.
        CompatConfig.FactorSetting factor = CompatConfig.FactorSetting.parse(name)
                .orElseThrow(() -> new ConfigEditor.ConfigEditException("Unknown setting: " + name));
        return ConfigEditor.setFactor(factor, parse(value, "number", Double::valueOf));
    }

    /**
     * Turns the parser's NumberFormatException into a ConfigEditException so it becomes a normal
     * failure reply. For example, "1.5" given for an integer setting makes Integer.valueOf throw,
     * and the reply reads "Invalid integer value: 1.5".
     */
    private static <T> T parse(String value, String type, Function<String, T> parser) {
        try {
            return parser.apply(value);
        } catch (NumberFormatException invalid) {
            throw new ConfigEditor.ConfigEditException("Invalid " + type + " value: " + value);
        }
    }

    /** Runs an edit; replies with its change, and broadcasts the new values when something changed. */
    private static int edit(CommandContext<CommandSourceStack> context, Supplier<ConfigEditor.EditResult> edit) {
        CommandSourceStack source = context.getSource();
        ConfigEditor.EditResult result;
        // The argument helpers, kind included, run inside this supplier, so an unknown cost kind
        // is caught here too and the command returns 0.
        try {
            result = edit.get();
        } catch (ConfigEditor.ConfigEditException failure) {
            source.sendFailure(Component.literal(failure.getMessage()));
            return 0;
        }
        // An edit that changes nothing still counts as success (returns 1), but it only answers
        // the sender and skips the broadcast.
        if (!result.changed()) {
            source.sendSuccess(() -> Component.literal(result.target() + " is already " + result.after()), false);
            return 1;
        }
        source.sendSuccess(() -> Component.literal(result.target() + ": " + result.before() + " -> " + result.after()), true);
        // Runs only after an actual change, so connected players get the new values without a
        // resend for no-op edits.
        ConfigLiveSync.broadcastCurrent();
        return 1;
    }

    private static String string(CommandContext<CommandSourceStack> context, String name) {
        return StringArgumentType.getString(context, name);
    }

    private static ResourceLocation id(CommandContext<CommandSourceStack> context, String name) {
        return ResourceLocationArgument.getId(context, name);
    }

    private static int cost(CommandContext<CommandSourceStack> context) {
        return IntegerArgumentType.getInteger(context, "cost");
    }

    /**
     * Throws rather than replying itself; every caller invokes it inside an edit supplier, which
     * is what turns the exception into a failure reply.
     */
    private static CompatConfig.CostKind kind(CommandContext<CommandSourceStack> context) {
        String name = string(context, "kind");
        return CompatConfig.CostKind.parse(name)
                .orElseThrow(() -> new ConfigEditor.ConfigEditException("Unknown cost kind: " + name + " (basic, dash, jump, innate)"));
    }
}
