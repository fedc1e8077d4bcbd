/*
 * Guards two listener lambdas in the Dodge Master skill from the WoM mod so they do nothing once
 * their container is stale. @Pseudo lets the mixin target a class that is not on the build
 * classpath. Both head injections call epgpc$ownsContainer and cancel the listener body when it
 * returns false. The combo listener lambda is static and the damage listener lambda is an instance
 * method, so each handler's static modifier matches its target.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.api.event.types.entity.TakeDamageEvent;
import yesman.epicfight.api.event.types.player.ComboAttackEvent;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;

/** Ignores Dodge Master listeners whose container no longer holds the installed skill. */
@Pseudo
@Mixin(targets = "reascer.wom.skill.dodges.DodgeMasterSkill", remap = false)
public abstract class WoMDodgeMasterLifecycleMixin {
    /**
     * The registry name the container's current skill must carry for its listeners to run.
     */
    @Unique
    private static final ResourceLocation EPGPC_DODGE_MASTER =
        ResourceLocation.fromNamespaceAndPath("wom", "dodge_master");

    @Inject(method = "lambda$onInitiate$1(Lyesman/epicfight/skill/SkillContainer;Lyesman/epicfight/api/event/types/player/ComboAttackEvent;)V",
        at = @At("HEAD"), cancellable = true)
    private static void epgpc$ignoreStaleComboListener(SkillContainer container,
            ComboAttackEvent event, CallbackInfo callback) {
        // Cancelling at the head skips the whole combo listener body, not just part of it.
        if (!epgpc$ownsContainer(container)) {
            callback.cancel();
        }
    }

    @Inject(method = "lambda$onInitiate$0(Lyesman/epicfight/skill/SkillContainer;Lyesman/epicfight/api/event/types/entity/TakeDamageEvent$Income;)V",
        at = @At("HEAD"), cancellable = true)
    private void epgpc$ignoreStaleDamageListener(SkillContainer container,
            TakeDamageEvent.Income event, CallbackInfo callback) {
        // Same ownership test for the incoming-damage listener.
        if (!epgpc$ownsContainer(container)) {
            callback.cancel();
        }
    }

    /** True only if the container is still installed in its slot and holds Dodge Master. */
    @Unique
    private static boolean epgpc$ownsContainer(SkillContainer container) {
        final Skill current = container.getSkill();
        // Uses identity (==), so a different container object now sitting in the same slot fails
        // the test. If the slot still holds this container but its skill has been replaced, or the
        // skill is null, the registry-name check fails instead.
        return container.getExecutor().getSkill(container.getSlot()) == container
            && current != null && EPGPC_DODGE_MASTER.equals(current.getRegistryName());
    }
}
