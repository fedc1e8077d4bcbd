/*
 * Charges a supplemental stamina cost for a cast only when native validation did not already
 * consume stamina, and fails the cast when that charge is refused. Within one requestCasting call
 * the hooks run in order: the head resets two per-container flags, and the canUse redirect records
 * whether validation paid native stamina. The executeOnServer redirect then either runs the skill
 * or marks the supplement as rejected, and the return hook turns a rejection into a false result.
 * Separately, the isCreative redirect inside canUse stops creative mode from bypassing stamina
 * skills that use the local stamina view.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import com.lorrilor.epicfightparaglidercompat.stamina.StaminaBridge;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.api.event.types.player.SkillCastEvent;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/** Commits the supplemental cost only when native validation did not already pay stamina. */
@Mixin(value = SkillContainer.class, remap = false)
public abstract class SkillContainerMixin {
    /**
     * Written by the canUse redirect. When true, the commit step skips commitSupplemental so the
     * cast is not charged twice.
     */
    @Unique private boolean epgpc$nativePaymentDuringValidation;
    /**
     * Written by the commit step when commitSupplemental refuses, and read by the return hook.
     */
    @Unique private boolean epgpc$supplementRejected;

    /**
     * Reports creative only if the player is creative and the skill is null, not a stamina skill,
     * has no local stamina view, or is cost-exempt. In every other case canUse treats a creative
     * player at this call like a non-creative one.
     */
    @Redirect(method = "canUse", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/world/entity/player/Player;isCreative()Z"))
    private boolean epgpc$creativeNativeStaminaPayment(Player player) {
        final Skill skill = ((SkillContainer) (Object) this).getSkill();
        return player.isCreative()
            && (skill == null || skill.getResourceType() != Skill.Resource.STAMINA
                || !StaminaBridge.hasLocalStaminaView(player)
                || StaminaBridge.isCostExempt(player));
    }

    @Inject(method = "requestCasting", at = @At("HEAD"))
    private void epgpc$resetCastPayment(ServerPlayerPatch executor, CompoundTag arguments,
            CallbackInfoReturnable<Boolean> callback) {
        // These fields live on the container and persist between casts, so without this reset a
        // previous cast's rejection would force the next result to false.
        this.epgpc$nativePaymentDuringValidation = false;
        this.epgpc$supplementRejected = false;
    }

    @Redirect(method = "requestCasting", at = @At(value = "INVOKE",
        target = "Lyesman/epicfight/skill/SkillContainer;canUse(Lyesman/epicfight/world/capabilities/entitypatch/player/PlayerPatch;Lyesman/epicfight/api/event/types/player/SkillCastEvent;)Z"))
    private boolean epgpc$observeNativeCastPayment(SkillContainer container, PlayerPatch<?> executor,
            SkillCastEvent event) {
        // The original canUse call is passed as a supplier, so observeCastValidation runs it. Its
        // permission is returned unchanged, and whether it consumed native stamina is kept for the
        // commit step.
        final StaminaBridge.CastValidation result = StaminaBridge.observeCastValidation(
            executor.getOriginal(), container.getSkill(),
            () -> container.canUse(executor, event));
        this.epgpc$nativePaymentDuringValidation = result.nativeStaminaConsumed();
        return result.permitted();
    }

    @Redirect(method = "requestCasting", at = @At(value = "INVOKE",
        target = "Lyesman/epicfight/skill/Skill;executeOnServer(Lyesman/epicfight/skill/SkillContainer;Lnet/minecraft/nbt/CompoundTag;)V"))
    private void epgpc$commitInnateSurcharge(Skill skill, SkillContainer container, CompoundTag arguments) {
        // Short-circuit order matters: when validation already paid, commitSupplemental is never
        // called. Otherwise the skill executes only if the commit returns true.
        if (this.epgpc$nativePaymentDuringValidation
                || StaminaBridge.commitSupplemental(container)) {
            skill.executeOnServer(container, arguments);
        } else {
            // executeOnServer is skipped entirely, and the flag makes the return hook report the
            // cast as failed.
            this.epgpc$supplementRejected = true;
        }
    }

    @Inject(method = "requestCasting", at = @At("RETURN"), cancellable = true)
    private void epgpc$reportRejectedSurcharge(ServerPlayerPatch executor, CompoundTag arguments,
            CallbackInfoReturnable<Boolean> callback) {
        if (this.epgpc$supplementRejected) {
            // Overrides whatever requestCasting computed, including a true result.
            callback.setReturnValue(false);
        }
    }
}
