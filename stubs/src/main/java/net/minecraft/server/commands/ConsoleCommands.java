// Stand-in for the game's console commands (vanilla /tick step, /give, /gamemode, Carpet's /player, the client's /mods config screen), a plain replacement so this mod runs without the game.
package net.minecraft.server.commands;

import static com.mojang.brigadier.arguments.StringArgumentType.getString;
import static com.mojang.brigadier.arguments.StringArgumentType.word;
import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class ConsoleCommands {
    private ConsoleCommands() {
    }

    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // Unlike the game's /tick step, which only queues steps for a frozen server to run in
        // later ticks, this runs all n steps inside the command, each one a config check, a server
        // tick and a client tick, so the reported tick count already includes them.
        dispatcher.register(literal("tick").then(literal("step").then(argument("n", IntegerArgumentType.integer(1, 1_000_000)).executes(c -> {
            int n = IntegerArgumentType.getInteger(c, "n");
            MinecraftServer server = c.getSource().getServer();
            for (int i = 0; i < n; i++) {
                checkConfigs();
                server.tickServer();
                Minecraft.getInstance().tick(server);
            }
            say(c, "Stepped " + n + " ticks, now at tick " + server.getTickCount());
            return n;
        }))));
        LiteralArgumentBuilder<CommandSourceStack> attack = literal("attack").executes(on(ConsoleCommands::attack));
        for (HitResult.Type aim : HitResult.Type.values()) {
            attack.then(literal(aim == HitResult.Type.MISS ? "air" : lower(aim)).executes(on((player, out) -> {
                player.setCrosshair(aim);
                player.connection.client.setCrosshair(aim);
                attack(player, out);
            })));
        }
        dispatcher.register(literal("player").then(argument("name", word())
                .then(literal("spawn").executes(c -> {
                    PlayerList players = c.getSource().getServer().getPlayerList();
                    String name = getString(c, "name");
                    if (players.getPlayerByName(name) != null) {
                        throw new CommandSyntaxException(name + " is already in the game");
                    }
                    players.join(name);
                    say(c, name + " joined the game");
                    return 1;
                }))
                .then(literal("kill").executes(on((player, out) -> {
                    player.getServer().getPlayerList().leave(player);
                    out.accept(name(player) + " left the game");
                })))
                .then(literal("status").executes(on(ConsoleCommands::status)))
                .then(literal("jump").executes(on((player, out) -> {
                    player.jump();
                    out.accept(name(player) + " jumped, on ground: " + player.onGround());
                })))
                .then(literal("sprint").executes(on((player, out) -> {
                    // Each call toggles, whereas Carpet's /player has separate sprint and
                    // unsprint, and sneak and unsneak, subcommands.
                    player.setSprinting(!player.isSprinting());
                    out.accept(name(player) + " sprinting: " + player.isSprinting());
                })))
                .then(literal("walk").executes(on((player, out) -> {
                    // Toggles an x velocity of 0.1, but Entity.tick never moves anything sideways,
                    // so only the velocity changes and no position does.
                    player.setDeltaMovement(player.getDeltaMovement().x == 0.0D ? 0.1D : 0.0D, player.getDeltaMovement().y, 0.0D);
                    out.accept(name(player) + " walking: " + (player.getDeltaMovement().x != 0.0D));
                })))
                .then(literal("sneak").executes(on((player, out) -> {
                    player.setShiftKeyDown(!player.isShiftKeyDown());
                    out.accept(name(player) + " sneaking: " + player.isShiftKeyDown());
                })))
                .then(literal("use").executes(on(ConsoleCommands::use)))
                .then(literal("release").executes(on((player, out) -> {
                    ItemStack used = player.getUseItem();
                    player.releaseUsingItem();
                    out.accept(name(player) + (used.isEmpty() ? " is not using an item" : " released " + used));
                })))
                .then(attack)
                .then(literal("swap").executes(on((player, out) -> {
                    ItemStack main = player.getMainHandItem();
                    player.setItemInHand(InteractionHand.MAIN_HAND, player.getOffhandItem());
                    player.setItemInHand(InteractionHand.OFF_HAND, main);
                    out.accept(name(player) + " holds " + player.getMainHandItem() + ", off hand " + main);
                })))));
        // The game's /give takes a target selector, an item argument and an optional count, while
        // here it is one plain player name and a single item handed to Player.give.
        dispatcher.register(literal("give").then(argument("name", word()).then(argument("item", ResourceLocationArgument.id())
                .executes(c -> {
                    ResourceLocation id = ResourceLocationArgument.getId(c, "item");
                    return on((player, out) -> {
                        player.give(new ItemStack(BuiltInRegistries.ITEM.get(id)));
                        out.accept("Gave " + id + " to " + name(player));
                    }).run(c);
                }))));
        LiteralArgumentBuilder<CommandSourceStack> gamemode = literal("gamemode");
        for (GameType type : GameType.values()) {
            // The player name is required and is a plain word, not the game's optional target
            // selector that defaults to the caller.
            gamemode.then(literal(lower(type)).then(argument("name", word()).executes(on((player, out) -> {
                player.gameMode.changeGameModeForPlayer(type);
                out.accept("Set " + name(player) + "'s game mode to " + lower(type));
            }))));
        }
        dispatcher.register(gamemode);
        dispatcher.register(literal("mods").then(literal("config").then(argument("mod", word()).executes(c -> {
            String id = getString(c, "mod");
            ModContainer mod = ModList.get().getModContainerById(id).orElseThrow(() -> new CommandSyntaxException("Unknown mod " + id));
            IConfigScreenFactory factory = mod.getCustomExtension(IConfigScreenFactory.class)
                    .orElseThrow(() -> new CommandSyntaxException(id + " has no config screen"));
            // The screen is never shown; only its text lines come back as command output.
            factory.createScreen(mod, null).lines().forEach(line -> say(c, line));
            return 1;
        }))));
    }

    /** A hand edit of any mod's config file is reloaded: called each tick and before each console command. */
    public static void checkConfigs() {
        ModList.get().forEachModContainer((id, mod) -> mod.getConfigs().forEach(ModConfig::checkForChanges));
    }

    private static Command<CommandSourceStack> on(BiConsumer<ServerPlayer, Consumer<String>> action) {
        return c -> {
            ServerPlayer player = c.getSource().getServer().getPlayerList().getPlayerByName(getString(c, "name"));
            if (player == null) {
                throw new CommandSyntaxException("No player named " + getString(c, "name"));
            }
            action.accept(player, line -> say(c, line));
            return 1;
        };
    }

    private static void say(CommandContext<CommandSourceStack> c, String line) {
        c.getSource().sendSuccess(() -> Component.literal(line), false);
    }

    private static String name(ServerPlayer player) {
        return player.getGameProfile().getName();
    }

    private static String lower(Enum<?> value) {
        return value.name().toLowerCase(Locale.ROOT);
    }

    private static String list(List<?> drawn) {
        return drawn.isEmpty() ? "none" : drawn.stream().map(v -> v instanceof Enum<?> e ? lower(e) : v.toString()).collect(Collectors.joining(", "));
    }

    private static void status(ServerPlayer player, Consumer<String> out) {
        out.accept(name(player) + ": game mode " + lower(player.gameType()) + ", main hand " + player.getMainHandItem()
                + ", off hand " + player.getOffhandItem());
        PlayerStatus.LINES.stream().map(line -> line.apply(player)).filter(Objects::nonNull).forEach(out);
        Minecraft minecraft = Minecraft.getInstance();
        if (player.connection.client == minecraft.player) {
            out.accept("HUD layers drawn: " + list(minecraft.drawnLayers));
            out.accept("first-person items drawn: " + list(minecraft.drawnHands));
        }
    }

    /** The client's use key, then the held item's use on the server. */
    private static void use(ServerPlayer player, Consumer<String> out) {
        InputEvent.InteractionKeyMappingTriggered key = new InputEvent.InteractionKeyMappingTriggered(1, InteractionHand.MAIN_HAND);
        Minecraft.getInstance().runAs(player.connection.client, () -> NeoForge.EVENT_BUS.post(key));
        ItemStack held = player.getMainHandItem();
        if (key.isCanceled()) {
            out.accept(name(player) + "'s use key was cancelled");
        } else if (held.isEmpty()) {
            out.accept(name(player) + " has nothing to use");
        } else {
            out.accept(name(player) + " used " + held + ": " + lower(held.getItem().use(player.level(), player, InteractionHand.MAIN_HAND).getResult()));
        }
    }

    /** The client's attack key, at what the crosshair is on. */
    private static void attack(ServerPlayer player, Consumer<String> out) {
        LocalPlayer client = player.connection.client;
        Minecraft.getInstance().runAs(client, () -> {
            InputEvent.InteractionKeyMappingTriggered key =
                    NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(0, InteractionHand.MAIN_HAND));
            if (key.isCanceled()) {
                out.accept(name(player) + "'s attack key was cancelled, hand swung: " + key.shouldSwingHand());
                return;
            }
            switch (client.crosshair()) {
                case ENTITY -> {
                    // There is no ray trace: the first living entity in the level is hit, or a
                    // fresh dummy is spawned when none is alive.
                    LivingEntity target = dummy(player.level());
                    player.attack(target);
                    out.accept(name(player) + " attacked the target dummy, its health " + target.getHealth());
                }
                case BLOCK -> {
                    player.gameMode.handleBlockBreakAction(true);
                    out.accept(name(player) + " started breaking a block");
                }
                case MISS -> {
                    NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(client));
                    out.accept(name(player) + " swung at the air");
                }
            }
        });
    }

    private static LivingEntity dummy(Level level) {
        for (Entity entity : level.entities()) {
            if (entity instanceof LivingEntity living && living.isAlive()) {
                return living;
            }
        }
        LivingEntity dummy = new LivingEntity(level) {
        };
        level.addFreshEntity(dummy);
        return dummy;
    }
}
