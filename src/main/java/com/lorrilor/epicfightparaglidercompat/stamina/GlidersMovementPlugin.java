/*
 * Adds a Paraglider player state for gliding with the Gliders mod, flagged as paragliding, and a
 * connection from the idle state into it that is guarded by GlidersStaminaBridge.shouldDrain, so a
 * player enters it only while the bridge reports real gliding with stamina left.
 */
package com.lorrilor.epicfightparaglidercompat.stamina;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

import tictim.paraglider.api.movement.MovementPlugin;
import tictim.paraglider.api.movement.ParagliderPlayerStates;
import tictim.paraglider.api.plugin.ParagliderPlugin;

/**
 * Registers a Paraglider player state for gliding with VentureCraft Gliders.
 */
@ParagliderPlugin
public final class GlidersMovementPlugin implements MovementPlugin {
    public static final ResourceLocation GLIDING =
            ResourceLocation.fromNamespaceAndPath("epicfightparaglidercompat", "vc_gliding");

    private static final double PRIORITY = 3.5D;

    @Override
    public void registerNewStates(@NotNull PlayerStateRegister register) {
        register.register(
                GLIDING,
                -3.0D,
                ParagliderPlayerStates.Flags.IS_PARAGLIDING);
    }

    @Override
    public void registerStateConnections(@NotNull PlayerStateConnectionRegister register) {
        // The guard also fails when enforcement is off, the Gliders reflection failed or stamina
        // is exhausted, so in those cases the player stays idle.
        register.connect(
                ParagliderPlayerStates.IDLE,
                GLIDING,
                context -> GlidersStaminaBridge.shouldDrain(context.player()),
                PRIORITY);
    }
}
