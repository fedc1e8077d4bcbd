// Stand-in for Better Combat's BetterCombat: the mod's entry point, with the console's attack key of a Better Combat client, a plain replacement so this mod runs without the game.
package net.bettercombat;

import static com.mojang.brigadier.arguments.StringArgumentType.getString;
import static com.mojang.brigadier.arguments.StringArgumentType.word;
import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import net.bettercombat.network.Packets;
import net.bettercombat.network.ServerNetwork;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class BetterCombat {
    private BetterCombat() {
    }

    /** /player <name> bcattack: the client swings and asks the server to hit what the swing reached. */
    public static void init() {
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> event.getDispatcher().register(literal("player")
                .then(argument("name", word()).then(literal("bcattack").executes(c -> {
                    ServerPlayer player = c.getSource().getServer().getPlayerList().getPlayerByName(getString(c, "name"));
                    // The stand-in has no positions: a swing reaches every living entity of the level.
                    var targets = player.level().entities().stream().filter(e -> e instanceof LivingEntity l && l.isAlive()).toList();
                    ServerNetwork.handleAttackRequest(new Packets.C2S_AttackRequest(targets), player.getServer(), player, player.connection);
                    c.getSource().sendSuccess(() -> Component.literal(player.getGameProfile().getName() + " swung, targets' health: "
                            + targets.stream().map(t -> String.valueOf(((LivingEntity) t).getHealth())).toList()), false);
                    return 1;
                })))));
    }
}
