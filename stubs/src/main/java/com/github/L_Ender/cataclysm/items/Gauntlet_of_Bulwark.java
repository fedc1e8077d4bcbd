// Stand-in for Cataclysm's Gauntlet_of_Bulwark: a gauntlet charged in use, striking once charged (20 ticks) and when released charged on foot, a plain replacement so this mod runs without the game.
package com.github.L_Ender.cataclysm.items;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Gauntlet_of_Bulwark extends HeldWeapon {
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return super.use(level, player, hand);
    }

    @Override
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remaining) {
        if (charged(stack, entity, remaining) == 20) {
            strike(level);
        }
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (charged(stack, entity, timeLeft) >= 20 && !entity.isShiftKeyDown() && !entity.isFallFlying()) {
            ability(level, entity);
        }
    }
}
