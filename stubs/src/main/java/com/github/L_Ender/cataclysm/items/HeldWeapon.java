// Stand-in for what Cataclysm's weapons held in use share: charge time, strike and cooldown, a plain replacement so this mod runs without the game.
package com.github.L_Ender.cataclysm.items;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// Each item declares its own use hooks, as the mod's mixins target them.
abstract class HeldWeapon extends Item {
    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 72000;
    }

    int charged(ItemStack stack, LivingEntity entity, int timeLeft) {
        return getUseDuration(stack, entity) - timeLeft;
    }

    /** Hurts the living entities of the level. */
    static void strike(Level level) {
        for (Entity target : level.entities()) {
            if (target instanceof LivingEntity living) {
                living.hurt(2.0F);
            }
        }
    }

    /** The released ability: a strike, then the item cools down. */
    void ability(Level level, LivingEntity user) {
        strike(level);
        if (user instanceof Player player) {
            player.getCooldowns().addCooldown(this, 20);
        }
    }
}
