// Stand-in for Cataclysm's Void_Rune_Entity: a Void Core rune that rises as fangs, a plain replacement so this mod runs without the game.
package com.github.L_Ender.cataclysm.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Void_Rune_Entity extends Entity {
    public Void_Rune_Entity(Level level) {
        super(level);
    }
}
