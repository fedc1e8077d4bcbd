/*
 * Adapts the Invincible mod's combo attack skill to the stamina integration. Its skill-cast
 * listener is cut off when the cast belongs to another executor or skill. It is also cut off when
 * the main-hand item's innate skill is no longer this skill, which stops a listener left from a
 * previous weapon from driving combos. Each combo node resolved on the server is charged through
 * StaminaBridge right before its animation plays. A refused charge skips both the animation and
 * the rest of the node's execution. Players without the integration active keep the original
 * behavior.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import com.lorrilor.epicfightparaglidercompat.stamina.NodeDrivenSkill;
import com.lorrilor.epicfightparaglidercompat.stamina.StaminaBridge;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.api.event.types.player.SkillCastEvent;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

@Pseudo
@Mixin(targets = "com.p1nero.invincible.skill.ComboBasicAttack", remap = false)
public abstract class InvincibleComboMixin implements NodeDrivenSkill {
    @Inject(method = "onSkillExecute", at = @At("HEAD"), cancellable = true)
    private void epgpc$ignorePreviousWeaponListener(SkillCastEvent event, SkillContainer container, CallbackInfo ci) {
        if (!StaminaBridge.isIntegrationActive(event.getPlayerPatch().getOriginal())) {
            return;
        }
        Skill owner = (Skill)(Object)this;
        // Both checks compare by reference, so they need the very same patch and skill objects.
        if (container.getExecutor() != event.getPlayerPatch() || container.getSkill() != owner) {
            // The listener belongs to a different executor or skill.
            ci.cancel();
            return;
        }

        ItemStack held = event.getPlayerPatch().getOriginal().getMainHandItem();
        CapabilityItem capability = EpicFightCapabilities.getItemStackCapability(held);
        if (capability.getInnateSkill(event.getPlayerPatch(), held) != owner) {
            ci.cancel();
        }
    }

    @Inject(method = "executeNodeOnServer(Lyesman/epicfight/skill/SkillContainer;Lcom/p1nero/invincible/api/combo/ComboNode;IJ)V",
            at = @At(value = "INVOKE", target = "Lyesman/epicfight/world/capabilities/entitypatch/player/PlayerPatch;playAnimationSynchronized(Lyesman/epicfight/api/asset/AssetAccessor;F)V"),
            cancellable = true)
    private void epgpc$payResolvedNode(SkillContainer container, @Coerce Object current, int pressedTime, long inputInterval, CallbackInfo ci) {
        if (!StaminaBridge.isIntegrationActive(container.getExecutor().getOriginal())) {
            return;
        }
        InvincibleNodeAccessor node = (InvincibleNodeAccessor)current;
        if (!StaminaBridge.commitInvincibleNode(container, node.epgpc$getAnimationAccessor())) {
            ci.cancel();
        }
    }
}
