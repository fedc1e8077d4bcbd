// Stand-in for Minecraft's BuiltInRegistries: the item registry, a plain replacement so this mod runs without the game.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(id -> ArmorItem.isArmor(id) ? new ArmorItem(id) : new Item());

    private BuiltInRegistries() {
    }
}
