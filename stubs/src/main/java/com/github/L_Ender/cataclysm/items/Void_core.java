// Stand-in for Cataclysm's Void_core: a core whose use raises a line of void runes, then cools down, a plain replacement so this mod runs without the game.
package com.github.L_Ender.cataclysm.items;

import com.github.L_Ender.cataclysm.entity.projectile.Void_Rune_Entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Void_core extends Item {
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        int spawned = 0;
        for (int i = 1; i <= 5; i++) {
            if (spawnFangs(i * 1.25D, 0.0D, 0.0D, -1, 0.0F, i, level, player)) {
                spawned++;
            }
        }
        if (spawned == 0) {
            return InteractionResultHolder.fail(stack);
        }
        player.getCooldowns().addCooldown(this, 100);
        return InteractionResultHolder.success(stack);
    }

    private boolean spawnFangs(double x, double y, double z, int lowestYCheck, float yRot, int warmupDelayTicks, Level level, Player player) {
        return level.addFreshEntity(new Void_Rune_Entity(level));
    }
}
