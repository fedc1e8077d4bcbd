// Stand-in for VentureCraft Gliders' mod class: its glider items, messages, the glide tick and the glider toggle key on the console, a plain replacement so this mod runs without the game.
package net.venturecraft.gliders;

import static com.mojang.brigadier.arguments.StringArgumentType.getString;
import static com.mojang.brigadier.arguments.StringArgumentType.word;
import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import commonnetwork.api.Network;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.commands.PlayerStatus;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.venturecraft.gliders.common.compat.trinket.CuriosTrinketsUtil;
import net.venturecraft.gliders.common.item.GliderItem;
import net.venturecraft.gliders.data.GliderData;
import net.venturecraft.gliders.network.MessagePOV;
import net.venturecraft.gliders.network.MessageToggleGlide;
import net.venturecraft.gliders.util.GliderUtil;

public final class VCGliders {
    public static void init() {
        for (String material : List.of("wood", "copper", "iron", "gold", "diamond", "netherite")) {
            BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("vc_gliders", "paraglider_" + material), new GliderItem());
        }
        Network.registerPacket(MessageToggleGlide.class, MessageToggleGlide::handle);
        Network.registerPacket(MessagePOV.class, MessagePOV::handle);
        NeoForge.EVENT_BUS.addListener(PlayerTickEvent.Pre.class, event -> {
            if (event.getEntity() instanceof ServerPlayer player) {
                GliderUtil.onTickPlayerGlide(player.level(), player);
            }
        });
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, event -> event.getDispatcher().register(literal("player")
                .then(argument("name", word()).then(literal("glide").executes(c -> {
                    String name = getString(c, "name");
                    ServerPlayer player = c.getSource().getServer().getPlayerList().getPlayerByName(name);
                    if (player == null) {
                        throw new CommandSyntaxException("No player named " + name);
                    }
                    Minecraft.getInstance().runAs(player.connection.client, () -> Network.getNetworkHandler().sendToServer(new MessageToggleGlide()));
                    c.getSource().sendSuccess(() -> Component.literal(name + " pressed the glider key: " + glider(player)), false);
                    return 1;
                })))));
        PlayerStatus.LINES.add(player -> "Gliders: " + glider(player) + ", " + (GliderData.isGliding(player) ? "gliding" : "not gliding"));
    }

    private static String glider(ServerPlayer player) {
        ItemStack glider = CuriosTrinketsUtil.getInstance().getFirstFoundGlider(player);
        return glider.isEmpty() ? "no glider" : GliderItem.isGlidingEnabled(glider) ? "glider open" : "glider closed";
    }
}
