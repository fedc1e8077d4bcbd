/*
 * Reroutes each Better Combat attack request through the stamina bridge. The redirect replaces the
 * server's executeIfPossible call inside the request handler, and still schedules work on the same
 * server. The scheduled task now hands the player and the original attack runnable to
 * VanillaAttackBridge.runBetterCombatAttack instead of running the attack directly.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import com.lorrilor.epicfightparaglidercompat.stamina.VanillaAttackBridge;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Redirect;

@Pseudo
@Mixin(targets = "net.bettercombat.network.ServerNetwork", remap = false)
public abstract class BetterCombatAttackMixin {
    /**
     * Wraps the scheduled attack of each request so it runs through the
     * stamina bridge on the server thread.
     */
    @Redirect(method = "handleAttackRequest(Lnet/bettercombat/network/Packets$C2S_AttackRequest;Lnet/minecraft/server/MinecraftServer;Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/server/network/ServerGamePacketListenerImpl;)V", at = @At(value = "INVOKE",target = "Lnet/minecraft/server/MinecraftServer;executeIfPossible(Ljava/lang/Runnable;)V"))
    private static void epgpc$payOneRequest(MinecraftServer dispatchServer, Runnable attack, @Coerce Object request,
                                            MinecraftServer server, ServerPlayer player,
                                            ServerGamePacketListenerImpl handler) {
        // The redirect signature takes the call's receiver and Runnable first, then the handler's
        // own parameters so that player can be reached; @Coerce lets the packet parameter be typed
        // as Object.
        dispatchServer.executeIfPossible(() -> VanillaAttackBridge.runBetterCombatAttack(player, attack));
    }
}
