// Stand-in for CDMoveset's Execute: the execution of a living target, a plain replacement so this mod runs without the game.
package net.corruptdog.cdm.skill.identity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public final class Execute {
    private Execute() {
    }

    public static void executeTarget(Player player, Entity target) {
        if (player instanceof ServerPlayer executor && target instanceof LivingEntity living && living.isAlive()) {
            // Mobs keep no Epic Fight patch in this stand-in: the target's is made here.
            handleExecution(executor, new LivingEntityPatch<>(living) {
            }, EpicFightCapabilities.getServerPlayerPatch(executor));
        }
    }

    /** The executor plays the execution and the target dies. */
    private static void handleExecution(ServerPlayer player, LivingEntityPatch<?> target, PlayerPatch<?> executor) {
        executor.playAnimationSynchronized(AnimationManager.byKey(ResourceLocation.fromNamespaceAndPath("cdmoveset", "biped/new/execute")), 0.0F);
        target.getOriginal().hurt(target.getOriginal().getHealth());
    }
}
