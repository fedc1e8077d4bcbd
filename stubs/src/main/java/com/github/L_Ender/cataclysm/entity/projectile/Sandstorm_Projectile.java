// Stand-in for Cataclysm's Sandstorm_Projectile: a sandstorm sent by the desert items, a plain replacement so this mod runs without the game.
package com.github.L_Ender.cataclysm.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Sandstorm_Projectile extends Entity {
    public Sandstorm_Projectile(Level level) {
        super(level);
    }
}
