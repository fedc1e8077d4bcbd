// Stand-in for Cataclysm's Wrath_of_the_desert: a bow charged in use, sending a sandstorm when released after 10 ticks, a plain replacement so this mod runs without the game.
package com.github.L_Ender.cataclysm.items;

import com.github.L_Ender.cataclysm.entity.projectile.Sandstorm_Projectile;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Wrath_of_the_desert extends HeldWeapon {
    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (charged(stack, entity, timeLeft) >= 10) {
            level.addFreshEntity(new Sandstorm_Projectile(level));
        }
    }
}
