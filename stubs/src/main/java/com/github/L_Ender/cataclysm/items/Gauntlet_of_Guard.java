// Stand-in for Cataclysm's Gauntlet_of_Guard: a gauntlet channelled in use, striking every tick, a plain replacement so this mod runs without the game.
package com.github.L_Ender.cataclysm.items;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Gauntlet_of_Guard extends HeldWeapon {
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return super.use(level, player, hand);
    }

    @Override
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remaining) {
        strike(level);
    }
}
