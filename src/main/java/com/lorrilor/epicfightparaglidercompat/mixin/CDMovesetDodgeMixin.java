/*
 * Before a cdmoveset Dodge skill runs on the server, normalises its packet arguments and fills
 * empty dodge animation slots. The head injection clamps the "animation" index to 0..3, copies it
 * to "direction", and copies "degree" into "yRot", so executeOnServer finds both keys set. For the
 * bstep and yamato_step skills, it then looks up each null entry of the inherited animations array
 * by its cdmoveset key.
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
@Mixin(targets = "net.corruptdog.cdm.skill.Dodge.Dodge", remap = false)
public abstract class CDMovesetDodgeMixin extends DodgeSkill {
    /**
     * Paths are ordered forward, backward, left, right; index i fills animation slot i, which
     * matches the clamped direction value.
     */
    private static final String[] EPGPC_BSTEP = {"biped/new/dodge/psstep/step_forward", "biped/new/dodge/psstep/step_backward", "biped/new/dodge/psstep/step_left", "biped/new/dodge/psstep/step_right"};
    private static final String[] EPGPC_YAMATO_STEP = {"biped/new/yamato_step_forward", "biped/new/yamato_step_backward", "biped/new/yamato_step_left", "biped/new/yamato_step_right"};

    /**
     * Needed only to compile against DodgeSkill, whose animations field the injection reads.
     */
    protected CDMovesetDodgeMixin(DodgeSkill.Builder<?> builder) { super(builder); }

    @Inject(method = "executeOnServer", at = @At("HEAD"))
    private void epgpc$repairLegacyDodgeArguments(SkillContainer container, CompoundTag args, CallbackInfo ci) {
        // Clamp example: a stored 7 becomes 3 and -2 becomes 0; a missing key reads as 0.
        int direction = Math.max(0, Math.min(3, args.getInt("animation")));
        args.putInt("animation", direction); args.putInt("direction", direction); args.putFloat("yRot", args.getFloat("degree"));
        ResourceLocation skillId = container.getSkill().getRegistryName();
        // Any other namespace or path, or a skill with no registry name, yields null, so only the
        // argument repair happens.
        String[] skillPaths = skillId != null && "cdmoveset".equals(skillId.getNamespace()) ? switch (skillId.getPath()) { case "bstep" -> EPGPC_BSTEP; case "yamato_step" -> EPGPC_YAMATO_STEP; default -> null; } : null;
        // The array needs at least four slots so that indexing it by skillPaths stays in range.
        if (skillPaths == null || animations == null || animations.length < skillPaths.length) return;
        for (int i = 0; i < skillPaths.length; i++) if (animations[i] == null) {
            AnimationManager.AnimationAccessor<? extends StaticAnimation> resolved = AnimationManager.byKey(ResourceLocation.fromNamespaceAndPath("cdmoveset", skillPaths[i]));
            // A key that is not registered leaves the slot null rather than overwriting it.
            if (resolved != null) animations[i] = resolved;
        }
    }
}
