/*
 * Cancels the Ender Obscuris skill's damage listener from the WoM mod when its container is stale.
 * @Pseudo lets the mixin target a class absent from the build classpath. The head injection checks
 * that the executor's slot still holds this exact container, and that the container's current
 * skill is Ender Obscuris. If either check fails, the listener body is skipped.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.api.event.types.entity.DealDamageEvent;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;

/** Ignores Ender Obscuris listeners whose container no longer holds the installed skill. */
@Pseudo
@Mixin(targets = "reascer.wom.skill.dodges.EnderObscurisSkill", remap = false)
public abstract class WoMEnderObscurisLifecycleMixin {
    /**
     * The registry name passed as the expected skill in the ownership test.
     */
    @Unique
    private static final ResourceLocation EPGPC_ENDER_OBSCURIS =
        ResourceLocation.fromNamespaceAndPath("wom", "ender_obscuris");

    @Inject(method = "lambda$onInitiate$0(Lyesman/epicfight/skill/SkillContainer;Lyesman/epicfight/api/event/types/entity/DealDamageEvent$Pre;)V",
        at = @At("HEAD"), cancellable = true)
    private static void epgpc$ignoreStaleTargetListener(SkillContainer container,
            DealDamageEvent.Pre event, CallbackInfo callback) {
        // Cancelling at the head prevents the listener from acting on a container whose skill was
        // removed or replaced.
        if (!epgpc$ownsContainer(container, EPGPC_ENDER_OBSCURIS)) {
            callback.cancel();
        }
    }

    @Unique
    private static boolean epgpc$ownsContainer(SkillContainer container,
            ResourceLocation expected) {
        final Skill current = container.getSkill();
        // The slot lookup must return this same container object, and its skill must be non-null
        // with the expected registry name. For example, a container whose skill was swapped for
        // another one fails the name check, even though the slot still holds it.
        return container.getExecutor().getSkill(container.getSlot()) == container
            && current != null && expected.equals(current.getRegistryName());
    }
}
