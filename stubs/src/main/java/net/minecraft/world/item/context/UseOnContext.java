// Stand-in for Minecraft's UseOnContext: an item used on a block, a plain replacement so this mod runs without the game.
package net.minecraft.world.item.context;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record UseOnContext(Player getPlayer, InteractionHand getHand) {
    public ItemStack getItemInHand() {
        return getPlayer.getItemInHand(getHand);
    }

    public Level getLevel() {
        return getPlayer.level();
    }
}
