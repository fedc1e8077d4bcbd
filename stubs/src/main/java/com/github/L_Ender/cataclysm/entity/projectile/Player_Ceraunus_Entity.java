// Stand-in for Cataclysm's Player_Ceraunus_Entity: Ceraunus' thrown axe, a plain replacement so this mod runs without the game.
package com.github.L_Ender.cataclysm.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Player_Ceraunus_Entity extends Entity {
    public Player_Ceraunus_Entity(Level level) {
        super(level);
    }
}
