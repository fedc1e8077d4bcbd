/*
 * Exposes the Invincible combo node's getAnimationAccessor, which the combo mixin uses to price a
 * node before its animation plays.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Invoker;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;

@Pseudo
@Mixin(targets = "com.p1nero.invincible.api.combo.ComboNode", remap = false)
public interface InvincibleNodeAccessor {
    @Invoker("getAnimationAccessor")
    AnimationManager.AnimationAccessor<? extends StaticAnimation> epgpc$getAnimationAccessor();
}
