/*
 * Exposes ServerPlayerGameMode's isDestroyingBlock flag through a generated getter, for checking
 * whether a player is mid block break.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import net.minecraft.server.level.ServerPlayerGameMode;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ServerPlayerGameMode.class)
public interface ServerPlayerGameModeAccessor {
    @Accessor("isDestroyingBlock")
    boolean epgpc$isDestroyingBlock();
}
