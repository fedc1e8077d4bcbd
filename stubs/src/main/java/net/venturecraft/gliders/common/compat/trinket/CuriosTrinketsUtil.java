// Stand-in for VentureCraft Gliders' CuriosTrinketsUtil: finds the glider an entity carries, a plain replacement so this mod runs without the game.
package net.venturecraft.gliders.common.compat.trinket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.venturecraft.gliders.common.item.GliderItem;

public final class CuriosTrinketsUtil {
    private static final CuriosTrinketsUtil INSTANCE = new CuriosTrinketsUtil();

    public static CuriosTrinketsUtil getInstance() {
        return INSTANCE;
    }

    /** The first glider in the hands, then in a player's inventory; EMPTY if none. */
    public ItemStack getFirstFoundGlider(LivingEntity entity) {
        List<ItemStack> stacks = new ArrayList<>(List.of(entity.getMainHandItem(), entity.getOffhandItem()));
        if (entity instanceof Player player) {
            stacks.addAll(player.inventory);
        }
        return stacks.stream().filter(stack -> stack.getItem() instanceof GliderItem).findFirst().orElse(ItemStack.EMPTY);
    }
}
