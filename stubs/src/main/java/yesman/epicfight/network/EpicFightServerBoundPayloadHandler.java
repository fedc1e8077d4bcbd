// Stand-in for Epic Fight's EpicFightServerBoundPayloadHandler: the server's handlers of Epic Fight's client payloads, a plain replacement so this mod runs without the game.
package yesman.epicfight.network;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.registries.DeferredHolder;
import yesman.epicfight.network.client.CPHandleSkillData;
import yesman.epicfight.network.client.CPSetStamina;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

public interface EpicFightServerBoundPayloadHandler {
    static void handleSetStamina(CPSetStamina payload, IPayloadContext context) {
        EpicFightCapabilities.getServerPlayerPatch((ServerPlayer) context.player()).setStamina(payload.stamina());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void handleSkillData(CPHandleSkillData payload, IPayloadContext context) {
        EpicFightCapabilities.getServerPlayerPatch((ServerPlayer) context.player()).getSkill(payload.skillSlot()).getDataManager()
                .setData((DeferredHolder) payload.skillDataKey(), payload.value());
    }
}
