/*
 * Client-only glue between the game event bus, Epic Fight hooks and the stamina bridge. It hides
 * Epic Fight's stamina bar, cancels vanilla first-person hands during the tired pose, forwards air
 * swings to the server and gates the attack key on a local stamina prediction. It also drops
 * remote exhaustion entries on logout, client level unload or a player leaving the level. It keeps
 * no state of its own, since exhaustion data lives in StaminaBridge. initialize must run once,
 * from the mod constructor, for any of this to be active.
 */
package com.lorrilor.epicfightparaglidercompat.client;

import com.lorrilor.epicfightparaglidercompat.network.VanillaAirAttackPayload;
import com.lorrilor.epicfightparaglidercompat.stamina.StaminaBridge;
import com.lorrilor.epicfightparaglidercompat.stamina.VanillaAttackBridge;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import yesman.epicfight.api.client.event.EpicFightClientEventHooks;
import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

public final class ClientIntegration {
    /**
     * Identifier of Epic Fight's stamina GUI layer, compared with each layer's name before it
     * renders.
     */
    private static final ResourceLocation STAMINA_LAYER =
            ResourceLocation.fromNamespaceAndPath("epicfight", "stamina_bar");

    private ClientIntegration() {
    }

    public static void registerConfigScreen(ModContainer container) {
        // The cast picks the IConfigScreenFactory interface for the constructor reference;
        // NeoForge's ConfigurationScreen then builds editing screens from this mod's registered
        // config specs.
        container.registerExtensionPoint(IConfigScreenFactory.class, (IConfigScreenFactory) ConfigurationScreen::new);
    }

    public static void initialize(IEventBus modBus) {
        NeoForge.EVENT_BUS.addListener(ClientIntegration::hideStaminaLayer);
        // HIGHEST priority lets the cancel happen before normal-priority listeners, which by
        // default are then skipped for a cancelled event.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, ClientIntegration::hideVanillaFirstPersonItems);
        // Drop synced remote exhaustion when the connection or client level goes away.
        NeoForge.EVENT_BUS.addListener(ClientIntegration::clearConnectionState);
        NeoForge.EVENT_BUS.addListener(ClientIntegration::clearLevelState);
        NeoForge.EVENT_BUS.addListener(ClientIntegration::removeTrackedPlayerState);
        NeoForge.EVENT_BUS.addListener(ClientIntegration::sendAirAttack);
        NeoForge.EVENT_BUS.addListener(ClientIntegration::gateAttackKey);
        // The base handler swaps in tired motions and the composite handler only acts while
        // currentLivingMotion is already tired, so the two are registered as a pair.
        EpicFightClientEventHooks.Entity.MODIFY_PLAYER_LIVING_MOTION_BASE
                .registerEvent(TiredPresentation::modifyBaseMotion, "epicfightparaglidercompat:tired_base", -100);
        EpicFightClientEventHooks.Entity.MODIFY_PLAYER_LIVING_MOTION_COMPOSITE
                .registerEvent(TiredPresentation::modifyCompositeMotion, "epicfightparaglidercompat:tired_composite", -100);
    }

    /**
     * Logging out drops every remote exhaustion entry at once.
     */
    private static void clearConnectionState(ClientPlayerNetworkEvent.LoggingOut event) {
        StaminaBridge.clearRemoteExhaustion();
    }

    private static void clearLevelState(LevelEvent.Unload event) {
        // Level unload also fires for server levels in single player, so only a client-level
        // unload clears the client's exhaustion data.
        if (event.getLevel().isClientSide()) {
            StaminaBridge.clearRemoteExhaustion();
        }
    }

    private static void removeTrackedPlayerState(EntityLeaveLevelEvent event) {
        // Removing the entry by UUID when a player entity leaves the client level keeps departed
        // players' exhaustion from lingering.
        if (event.getLevel().isClientSide() && event.getEntity() instanceof AbstractClientPlayer player) {
            StaminaBridge.removeRemoteExhaustion(player.getUUID());
        }
    }

    private static void sendAirAttack(PlayerInteractEvent.LeftClickEmpty event) {
        // LeftClickEmpty fires only on the client, so the singleton payload is how the server
        // learns of a swing at empty air.
        PacketDistributor.sendToServer(VanillaAirAttackPayload.INSTANCE);
    }

    /** Cancels the attack key without a swing when the local pool cannot start an attack; breaking a block is no attack. */
    private static void gateAttackKey(InputEvent.InteractionKeyMappingTriggered event) {
        LocalPlayer player = Minecraft.getInstance().player;
        // Block targets are checked first so mining is never gated. For example, an exhausted
        // player clicking air is stopped, while the same player clicking a block still breaks it.
        if (event.isAttack() && player != null
                && !VanillaAttackBridge.targetsBlock(player)
                && !VanillaAttackBridge.canPredictAttack(player)) {
            // Turning off the swing as well keeps the arm from animating for an attack that was
            // refused.
            event.setSwingHand(false);
            event.setCanceled(true);
        }
    }

    /** Hides Epic Fight's stamina bar while the Paragliders bridge is active for the local player. */
    private static void hideStaminaLayer(RenderGuiLayerEvent.Pre event) {
        // The cheap name check comes first; the null check on the player guards the bridge call
        // when no world is loaded.
        if (STAMINA_LAYER.equals(event.getName())
                && ClientConfig.hideEpicFightStaminaBar()
                && Minecraft.getInstance().player != null
                && StaminaBridge.isIntegrationActive(Minecraft.getInstance().player)) {
            event.setCanceled(true);
        }
    }

    /** Cancels vanilla first-person hand rendering while held items are hidden for the tired pose. */
    private static void hideVanillaFirstPersonItems(RenderHandEvent event) {
        // The cached patch can be null, for instance before the local player has one, and then
        // hands render normally.
        LocalPlayerPatch patch = EpicFightCapabilities.getCachedLocalPlayerPatch();
        if (patch != null && TiredPresentation.shouldHideHeldItems(patch) && usesVanillaFirstPerson(patch.getOriginal())) {
            event.setCanceled(true);
        }
    }

    private static boolean usesVanillaFirstPerson(LocalPlayer player) {
        // With Epic Fight's animated first-person model off, vanilla draws the hands, so they are
        // always the ones to hide.
        if (!yesman.epicfight.config.ClientConfig.enableAnimatedFirstPersonModel) {
            return true;
        }
        RenderEngine renderer = RenderEngine.getInstance();
        RenderItemBase main = renderer.getItemRenderer(player.getMainHandItem());
        RenderItemBase off = renderer.getItemRenderer(player.getOffhandItem());
        // && binds tighter than ||, so this is true when either hand's item renderer forces
        // vanilla first person. For example, if neither does, Epic Fight draws the arms and the
        // event is left alone.
        return main != null && main.forceVanillaFirstPerson() || off != null && off.forceVanillaFirstPerson();
    }
}
