// Stand-in for Cataclysm's Brontes_Entity: Brontes' thrown hammer, a plain replacement so this mod runs without the game.
package com.github.L_Ender.cataclysm.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Brontes_Entity extends Entity {
    public Brontes_Entity(Level level) {
        super(level);
    }
}
