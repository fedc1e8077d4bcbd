// Stand-in for Cataclysm's Void_forge: a hammer used on a block for a strike, then cooling down, a plain replacement so this mod runs without the game.
package com.github.L_Ender.cataclysm.items;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;

public class Void_forge extends HeldWeapon {
    @Override
    public InteractionResult useOn(UseOnContext context) {
        ability(context.getLevel(), context.getPlayer());
        return InteractionResult.SUCCESS;
    }
}
