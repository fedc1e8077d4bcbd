// Stand-in for Cataclysm's Sandstorm_In_A_Bottle: a bottle whose use releases a sandstorm, then cools down, a plain replacement so this mod runs without the game.
package com.github.L_Ender.cataclysm.items;

import com.github.L_Ender.cataclysm.entity.projectile.Sandstorm_Projectile;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Sandstorm_In_A_Bottle extends Item {
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        level.addFreshEntity(new Sandstorm_Projectile(level));
        player.getCooldowns().addCooldown(this, 100);
        return InteractionResultHolder.success(player.getItemInHand(hand));
    }
}
