// Stand-in for VentureCraft Gliders' glider toggle message: the toggle key's message, whose server handler opens or closes the sender's glider, a plain replacement so this mod runs without the game.
package net.venturecraft.gliders.network;

import commonnetwork.api.PacketContext;
import net.minecraft.world.item.ItemStack;
import net.venturecraft.gliders.common.compat.trinket.CuriosTrinketsUtil;
import net.venturecraft.gliders.common.item.GliderItem;

public record MessageToggleGlide() {
    public static void handle(PacketContext<MessageToggleGlide> context) {
        ItemStack glider = CuriosTrinketsUtil.getInstance().getFirstFoundGlider(context.sender());
        if (!glider.isEmpty()) {
            GliderItem.setGlide(glider, !GliderItem.isGlidingEnabled(glider));
        }
    }
}
