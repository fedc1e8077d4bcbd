// Stand-in for Cataclysm's Bulwark_of_the_flame: a shield held in use, striking when released while sneaking on foot, a plain replacement so this mod runs without the game.
package com.github.L_Ender.cataclysm.items;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Bulwark_of_the_flame extends HeldWeapon {
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return super.use(level, player, hand);
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (entity.isShiftKeyDown() && !entity.isFallFlying()) {
            ability(level, entity);
        }
    }
}
