// Stand-in for Minecraft's ItemStack: an item in a slot, a plain replacement so this mod runs without the game.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.flag.FeatureFlagSet;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    public boolean isEmpty() {
        return item == null;
    }

    public int getUseDuration(LivingEntity entity) {
        return isEmpty() ? 0 : item.getUseDuration(this, entity);
    }

    public boolean isItemEnabled(FeatureFlagSet enabled) {
        return isEmpty() || enabled.contains(item.requiredFeatures());
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : item.toString();
    }
}
