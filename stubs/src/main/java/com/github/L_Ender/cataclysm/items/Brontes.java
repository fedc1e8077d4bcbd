// Stand-in for Cataclysm's Brontes: a hammer charged in use and thrown when released after 10 ticks, a plain replacement so this mod runs without the game.
package com.github.L_Ender.cataclysm.items;

import com.github.L_Ender.cataclysm.entity.projectile.Brontes_Entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Brontes extends HeldWeapon {
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return super.use(level, player, hand);
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (entity instanceof Player player && charged(stack, entity, timeLeft) >= 10) {
            level.addFreshEntity(new Brontes_Entity(level));
            player.getCooldowns().addCooldown(this, 20);
        }
    }
}
