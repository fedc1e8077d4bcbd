/*
 * Adjusts two of Epic Fight's server-side packet handlers for the stamina integration. Client-sent
 * absolute stamina values are dropped entirely for players with the integration active, so the
 * client cannot overwrite the server's stamina. After a skill-data packet has been handled, a
 * phantom mover that has just set its fall-protection flag is charged through MoverSkillBridge.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import com.lorrilor.epicfightparaglidercompat.stamina.MoverSkillBridge;
import com.lorrilor.epicfightparaglidercompat.stamina.StaminaBridge;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.network.EpicFightServerBoundPayloadHandler;
import yesman.epicfight.network.client.CPHandleSkillData;
import yesman.epicfight.network.client.CPSetStamina;
import yesman.epicfight.registry.entries.EpicFightSkillDataKeys;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

@Mixin(value = EpicFightServerBoundPayloadHandler.class, remap = false)
public interface ServerStaminaPacketMixin {
    /**
     * Ignores client-sent absolute stamina values while the integration is active.
     */
    @Inject(method = "handleSetStamina", at = @At("HEAD"), cancellable = true)
    private static void epgpc$rejectClientAbsoluteStamina(CPSetStamina payload,
                                                          IPayloadContext context,
                                                          CallbackInfo ci) {
        if (StaminaBridge.isIntegrationActive(context.player())) ci.cancel();
    }

    /**
     * This runs at the handler's return, so the packet's data change has already been applied when
     * the flag is read below.
     */
    @Inject(method = "handleSkillData", at = @At("RETURN"))
    private static void epgpc$chargePhantomActivation(CPHandleSkillData payload,
                                                      IPayloadContext context,
                                                      CallbackInfo ci) {
        // Only a server player's packet for the mover slot and the PROTECT_NEXT_FALL key gets past
        // this; any other packet is left as handled.
        if (context.player() instanceof ServerPlayer player
                && payload.skillSlot() == SkillSlots.MOVER
                && payload.skillDataKey().value() == EpicFightSkillDataKeys.PROTECT_NEXT_FALL.value()) {
            ServerPlayerPatch patch = EpicFightCapabilities.getServerPlayerPatch(player);
            // A missing patch leaves mover null, which skips the charge.
            SkillContainer mover = patch == null ? null : patch.getSkill(SkillSlots.MOVER);
            // Charge only when the phantom mover has just set its fall protection flag.
            if (mover != null && MoverSkillBridge.isPhantom(mover.getSkill())
                    && Boolean.TRUE.equals(mover.getDataManager().getDataValue(EpicFightSkillDataKeys.PROTECT_NEXT_FALL))) {
                MoverSkillBridge.acceptPhantomActivation(player, mover);
            }
        }
    }
}
