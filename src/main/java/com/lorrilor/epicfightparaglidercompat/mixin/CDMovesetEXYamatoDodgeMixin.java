/*
 * Applies the same repair to the cdmoveset EXYamatoDodge skill, which has a fifth chase animation.
 * The "animation" index is clamped to 0..4 and kept as is, while "direction" is capped at 3 and
 * "yRot" is copied from "yaw". Empty animation slots are then resolved from cdmoveset keys.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.dodge.DodgeSkill;

@Pseudo
@Mixin(targets = "net.corruptdog.cdm.skill.Dodge.EXYamatoDodge", remap = false)
public abstract class CDMovesetEXYamatoDodgeMixin extends DodgeSkill {
    /**
     * Slot order is the four step directions, then the chase at index 4.
     */
    private static final String[] EPGPC_ANIMATIONS = {
            "biped/new/yamato_step_forward", "biped/new/yamato_step_backward",
            "biped/new/yamato_step_left", "biped/new/yamato_step_right", "biped/new/yamato_chase"
    };

    protected CDMovesetEXYamatoDodgeMixin(DodgeSkill.Builder<?> builder) { super(builder); }

    @Inject(method = "executeOnServer", at = @At("HEAD"))
    private void epgpc$repairLegacyDodgeArguments(SkillContainer container, CompoundTag args, CallbackInfo ci) {
        // For example, 4 stays 4 in "animation" but becomes 3 in "direction"; 9 becomes 4 and 3.
        int direction = Math.max(0, Math.min(4, args.getInt("animation")));
        args.putInt("animation", direction);
        args.putInt("direction", Math.min(direction, 3));
        args.putFloat("yRot", args.getFloat("yaw"));
        if (animations == null) return;
        // Bounding the loop on both lengths means a shorter animations array only gets its
        // existing slots filled, with no index error.
        for (int i = 0; i < EPGPC_ANIMATIONS.length && i < animations.length; i++) if (animations[i] == null) {
            AnimationManager.AnimationAccessor<? extends StaticAnimation> resolved =
                    AnimationManager.byKey(ResourceLocation.fromNamespaceAndPath("cdmoveset", EPGPC_ANIMATIONS[i]));
            if (resolved != null) animations[i] = resolved;
        }
    }
}
