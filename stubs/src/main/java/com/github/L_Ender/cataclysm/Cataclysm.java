// Stand-in for Cataclysm's Cataclysm: the mod's entry point registering its items, a plain replacement so this mod runs without the game.
package com.github.L_Ender.cataclysm;

import com.github.L_Ender.cataclysm.items.*;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class Cataclysm {
    private Cataclysm() {
    }

    public static void init() {
        for (Item item : new Item[] {new The_Incinerator(), new The_Annihilator(), new The_Immolator(),
                new Gauntlet_of_Bulwark(), new Gauntlet_of_Maelstrom(), new Bulwark_of_the_flame(), new Soul_Render(),
                new Astrape(), new Ceraunus(), new Brontes(), new Meat_Shredder(), new Coral_Bardiche(), new Coral_Spear(),
                new Gauntlet_of_Guard(), new Infernal_forge(), new Void_forge(), new Void_core(),
                new Sandstorm_In_A_Bottle(), new Wrath_of_the_desert()}) {
            String path = item.getClass().getSimpleName().toLowerCase(Locale.ROOT);
            BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("cataclysm", path), item);
        }
    }
}
