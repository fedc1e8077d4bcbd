/*
 * Makes a cdmoveset Execute finisher cost stamina. The injection runs just before executeTarget
 * calls handleExecution, so it is reached only once the execution has been accepted. When
 * CataclysmAbilityBridge.pay reports the player cannot pay, executeTarget returns before the
 * execution is handled.
 */
package com.lorrilor.epicfightparaglidercompat.mixin;

import com.lorrilor.epicfightparaglidercompat.stamina.CataclysmAbilityBridge;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.corruptdog.cdm.skill.identity.Execute", remap = false)
public abstract class CDMovesetExecuteMixin {
    @Inject(method = "executeTarget", at = @At(value = "INVOKE", target = "Lnet/corruptdog/cdm/skill/identity/Execute;handleExecution(Lnet/minecraft/server/level/ServerPlayer;Lyesman/epicfight/world/capabilities/entitypatch/LivingEntityPatch;Lyesman/epicfight/world/capabilities/entitypatch/player/PlayerPatch;)V"), cancellable = true)
    private static void epgpc$payAcceptedExecution(Player player, Entity target, CallbackInfo ci) {
        // Cancelling here skips handleExecution and the rest of executeTarget; because the method
        // returns void, no return value has to be supplied.
        if (!CataclysmAbilityBridge.pay(player)) ci.cancel();
    }
}
