// Stand-in for Minecraft's ArmorItem: armor with its slot and defense points, a plain replacement so this mod runs without the game.
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ArmorItem extends Item {
    private static final List<String> SLOTS = List.of("boots", "leggings", "chestplate", "helmet");
    private static final Map<String, int[]> DEFENSE = Map.of(
            "leather", new int[] {1, 2, 3, 1}, "golden", new int[] {1, 3, 5, 2}, "chainmail", new int[] {1, 4, 5, 2},
            "iron", new int[] {2, 5, 6, 2}, "diamond", new int[] {3, 6, 8, 3}, "netherite", new int[] {3, 6, 8, 3});
    private final int slot;
    private final int defense;

    public ArmorItem(ResourceLocation id) {
        String[] parts = id.getPath().split("_", 2);
        slot = SLOTS.indexOf(parts[1]);
        defense = DEFENSE.get(parts[0])[slot];
    }

    public static boolean isArmor(ResourceLocation id) {
        String[] parts = id.getPath().split("_", 2);
        return "minecraft".equals(id.getNamespace()) && parts.length == 2 && DEFENSE.containsKey(parts[0]) && SLOTS.contains(parts[1]);
    }

    /** 0 feet, 1 legs, 2 chest, 3 head. */
    public int getSlot() {
        return slot;
    }

    public int getDefense() {
        return defense;
    }
}
