/*
 * Decides when an exhausted player in Epic Fight battle mode is shown with the tired idle or walk.
 * The base-layer handler replaces IDLE with the tired idle and WALK or RUN with the tired walk.
 * The composite-layer handler clears the composite motion so it cannot overlay that pose, and
 * shouldHideHeldItems tells the renderers when to hide items. All three recheck eligible on every
 * call, so the presentation ends on the first tick any condition fails.
 */
package com.lorrilor.epicfightparaglidercompat.client;

import com.lorrilor.epicfightparaglidercompat.stamina.StaminaBridge;

import net.minecraft.world.entity.player.Player;

import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.client.event.types.entity.ModifyPlayerLivingMotionEvent;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public final class TiredPresentation {
    private TiredPresentation() {
    }

    static void modifyBaseMotion(ModifyPlayerLivingMotionEvent.BaseLayer event) {
        // For example, a grounded exhausted player running becomes EPGPC_TIRED_WALK and one
        // standing still becomes EPGPC_TIRED_IDLE, while a swimming or in-action motion is left as
        // it is.
        if (!event.inaction() && ordinaryGroundMotion(event.getMotion()) && eligible(event.getPlayerPatch())) {
            event.setMotion(event.getMotion() == LivingMotions.IDLE
                    ? TiredMotion.EPGPC_TIRED_IDLE
                    : TiredMotion.EPGPC_TIRED_WALK);
        }
    }

    static void modifyCompositeMotion(ModifyPlayerLivingMotionEvent.CompositeLayer event) {
        // While a tired base motion is active, clear the composite layer so it cannot mask the tired pose.
        if (isTiredMotion(event.getPlayerPatch().currentLivingMotion) && eligible(event.getPlayerPatch())
                && (ordinaryGroundMotion(event.getMotion()) || isTiredMotion(event.getMotion()))) {
            event.setMotion(LivingMotions.NONE);
        }
    }

    public static boolean shouldHideHeldItems(LivingEntityPatch<?> patch) {
        // Items are hidden only while the base motion is tired and the composite is empty,
        // ordinary ground movement or tired, so any other composite action makes items reappear.
        if (patch instanceof PlayerPatch<?> playerPatch
                && ClientConfig.hideHeldItemsWhileTired()
                && eligible(playerPatch)
                && isTiredMotion(playerPatch.currentLivingMotion)) {
            LivingMotion composite = playerPatch.currentCompositeMotion;
            return composite == LivingMotions.NONE
                    || ordinaryGroundMotion(composite) || isTiredMotion(composite);
        }
        return false;
    }

    private static boolean eligible(PlayerPatch<?> patch) {
        Player player = patch.getOriginal();

        // The first group checks config, battle mode and bridge state: an alive, non-spectator,
        // exhausted player without a cost exemption.
        if (!ClientConfig.tiredAnimations()
                || !patch.isEpicFightMode()
                || !StaminaBridge.isIntegrationActive(player)
                || !StaminaBridge.isExhausted(player)
                || !player.isAlive() || player.isSpectator() || StaminaBridge.isCostExempt(player)) {
            return false;
        }

        // Only ordinary ground movement qualifies for the tired presentation.
        if (!player.onGround() || player.isPassenger() || player.isSleeping()
                || player.isSwimming() || player.isVisuallySwimming() || player.isFallFlying()
                || player.onClimbable() || player.isCrouching()
                || player.isUsingItem()
                || player.getAbilities().flying) {
            return false;
        }

        EntityState state = patch.getEntityState();
        // The last group requires Epic Fight to consider the player free. For example, mid-attack
        // attacking() is true and the result is false.
        return !state.attacking()
                && !state.inaction()
                && !state.hurt()
                && !state.knockDown()
                && state.updateLivingMotion()
                && state.canBasicAttack()
                && state.canUseSkill()
                && state.canUseItem();
    }

    private static boolean ordinaryGroundMotion(LivingMotion motion) {
        // RUN counts as ordinary ground movement and maps to the tired walk, since there is no
        // tired run.
        return motion == LivingMotions.IDLE || motion == LivingMotions.WALK || motion == LivingMotions.RUN;
    }

    private static boolean isTiredMotion(LivingMotion motion) {
        return motion == TiredMotion.EPGPC_TIRED_IDLE || motion == TiredMotion.EPGPC_TIRED_WALK;
    }
}
