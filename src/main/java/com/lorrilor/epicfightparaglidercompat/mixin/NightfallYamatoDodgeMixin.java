/*
 * Guards the landing listener that Nightfall's Yamato dodge registers in onInitiate. The listener
 * is cancelled unless three things hold: the fall event comes from the container's executor, the
 * executor's slot still holds this exact container, and the container's skill is efn:yamato_step.
 * When all three match, JUMP_COUNT skill data is registered if it is absent, before the listener
 * body runs, so that body finds the key on the container.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.api.event.types.entity.FallEvent;
import yesman.epicfight.registry.entries.EpicFightSkillDataKeys;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataManager;

@Pseudo
@Mixin(targets = "com.hm.efn.skill.dodge.YamatoDodge", remap = false)
public abstract class NightfallYamatoDodgeMixin {
    @Unique
    private static final ResourceLocation EPGPC_YAMATO_STEP =
            ResourceLocation.fromNamespaceAndPath("efn", "yamato_step");

    @Inject(method = "lambda$onInitiate$2(Lyesman/epicfight/skill/SkillContainer;Lyesman/epicfight/api/event/types/entity/FallEvent;)V",
            at = @At("HEAD"), cancellable = true)
    private static void epgpc$checkLandingListenerOwner(SkillContainer container, FallEvent event, CallbackInfo ci) {
        Skill currentSkill = container.getSkill();
        // currentSkill is checked for null before its name is read. Keeping the constant on the
        // left of equals means a null registry name fails the match instead of throwing.
        if (event.getEntityPatch() != container.getExecutor()
                || container.getExecutor().getSkill(container.getSlot()) != container
                || currentSkill == null || !EPGPC_YAMATO_STEP.equals(currentSkill.getRegistryName())) {
            // The listener no longer matches the executor's active Yamato step.
            ci.cancel();
            return;
        }

        SkillDataManager data = container.getDataManager();
        if (!data.hasData(EpicFightSkillDataKeys.JUMP_COUNT)) {
            data.registerData(EpicFightSkillDataKeys.JUMP_COUNT);
        }
    }
}
