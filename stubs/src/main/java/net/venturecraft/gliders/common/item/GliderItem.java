// Stand-in for VentureCraft Gliders' GliderItem: a glider whose stack is open or closed, a plain replacement so this mod runs without the game.
package net.venturecraft.gliders.common.item;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class GliderItem extends Item {
    private static final Set<ItemStack> OPEN = Collections.newSetFromMap(new WeakHashMap<>());

    public static boolean isGlidingEnabled(ItemStack stack) {
        return OPEN.contains(stack);
    }

    public static void setGlide(ItemStack stack, boolean glide) {
        if (glide) {
            OPEN.add(stack);
        } else {
            OPEN.remove(stack);
        }
    }
}
