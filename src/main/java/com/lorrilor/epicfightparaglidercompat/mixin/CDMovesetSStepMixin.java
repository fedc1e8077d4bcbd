/*
 * Fills empty slots of the cdmoveset SStep skill's two-level animations table before
 * executeOnServer runs. Rows 0 and 2 get the primary step set: the wolfdodge set when the skill's
 * path is wolf_dodge, and the plain step set otherwise. Row 1 gets rolls and row 3 gets the
 * perfect-step pair, with its last two slots falling back to Epic Fight's knockdown wake-up
 * animations. Slots that are already set are kept, and the "animation" argument is clamped to 0..3
 * first.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;

@Pseudo
@Mixin(targets = "net.corruptdog.cdm.skill.Dodge.SStep", remap = false)
public abstract class CDMovesetSStepMixin {
    /**
     * Each path array is ordered forward, backward, left, right, so the column index matches the
     * clamped animation argument.
     */
    private static final String[] EPGPC_SSTEP = {"biped/new/dodge/step_forward", "biped/new/dodge/step_backward", "biped/new/dodge/step_left", "biped/new/dodge/step_right"};
    private static final String[] EPGPC_WOLF = {"biped/new/dodge/wolfdodge/forward", "biped/new/dodge/wolfdodge/backward", "biped/new/dodge/wolfdodge/left", "biped/new/dodge/wolfdodge/right"};
    private static final String[] EPGPC_ROLL = {"biped/new/dodge/psstep/roll_forward", "biped/new/dodge/psstep/roll_backward", "biped/new/dodge/psstep/roll_left", "biped/new/dodge/psstep/roll_right"};
    /**
     * Null entries mark columns that are not filled by key; row 3's columns 2 and 3 get built-in
     * animations instead.
     */
    private static final String[] EPGPC_PERFECT = {"biped/new/dodge/psstep/step_forward", "biped/new/dodge/psstep/step_backward", null, null};
    /**
     * Shadows the target's table, indexed by row and then direction column; the field is final, so
     * only its entries are changed, never the array itself.
     */
    @Shadow @Final protected AnimationManager.AnimationAccessor<? extends StaticAnimation>[][] animations;

    @Inject(method = "executeOnServer",at = @At("HEAD"))
    private void epgpc$repairCapturedAnimations(SkillContainer container, CompoundTag args, CallbackInfo ci) {
        args.putInt("animation", Math.max(0, Math.min(3, args.getInt("animation"))));
        Skill skill = container.getSkill();
        ResourceLocation id = skill == null ? null : skill.getRegistryName();
        // wolf_dodge is matched by path only, in any namespace; a null skill or id selects the
        // plain steps.
        String[] primary = id != null && "wolf_dodge".equals(id.getPath()) ? EPGPC_WOLF : EPGPC_SSTEP;
        // Rows are filled independently, and fill skips any row that is missing or null.
        epgpc$fill(0, primary); epgpc$fill(1, EPGPC_ROLL); epgpc$fill(2, primary); epgpc$fill(3, EPGPC_PERFECT);
        // Checks that row 3 exists and has four columns before writing indexes 2 and 3.
        if (animations != null && animations.length > 3 && animations[3] != null && animations[3].length >= 4) {
            if (animations[3][2] == null) animations[3][2] = Animations.BIPED_KNOCKDOWN_WAKEUP_LEFT;
            if (animations[3][3] == null) animations[3][3] = Animations.BIPED_KNOCKDOWN_WAKEUP_RIGHT;
        }
    }

    /**
     * Writes into animations[row] only where the slot is null and the path is non-null, stopping
     * at the shorter of the two lengths.
     */
    private void epgpc$fill(int row, String[] paths) {
        if (animations == null || row < 0 || row >= animations.length || animations[row] == null) return;
        for (int column = 0; column < paths.length && column < animations[row].length; column++) {
            if (animations[row][column] != null || paths[column] == null) continue;
            AnimationManager.AnimationAccessor<? extends StaticAnimation> resolved = AnimationManager.byKey(ResourceLocation.fromNamespaceAndPath("cdmoveset", paths[column]));
            // An unregistered key leaves the slot untouched.
            if (resolved != null) animations[row][column] = resolved;
        }
    }
}
