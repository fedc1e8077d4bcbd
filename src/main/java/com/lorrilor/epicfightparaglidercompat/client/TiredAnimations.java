/*
 * Adds the tired living motions to Epic Fight and wires their animations in three stages.
 * register, called from the mod constructor, adds the TiredMotion enum to Epic Fight's enum
 * manager and attaches two listeners. The animation registry event fills the static accessors.
 * Each player animator init then binds the tired idle and walk motions to those accessors, so
 * binding relies on the registry event having already set them.
 */
package com.lorrilor.epicfightparaglidercompat.client;

import net.neoforged.bus.api.IEventBus;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.types.MovementAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.types.animation.InitAnimatorEvent;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public final class TiredAnimations {
    private static final String MOD_ID = "epicfightparaglidercompat";

    public static AnimationManager.AnimationAccessor<StaticAnimation> TIRED_OPENING;
    public static AnimationManager.AnimationAccessor<StaticAnimation> TIRED_IDLE;
    public static AnimationManager.AnimationAccessor<MovementAnimation> TIRED_WALK;

    private TiredAnimations() {
    }

    public static void register(IEventBus modBus) {
        // Registers TiredMotion under this mod's namespace so Epic Fight's enum manager can assign
        // the two constants their universal ordinals.
        LivingMotion.ENUM_MANAGER.registerEnumCls(MOD_ID, TiredMotion.class);
        modBus.addListener(TiredAnimations::registerAnimations);
        EpicFightEventHooks.Animation.INIT_ANIMATOR.registerEvent(
                TiredAnimations::bindLivingMotions, MOD_ID + ":tired_motions");
    }

    private static void registerAnimations(AnimationManager.AnimationRegistryEvent event) {
        // Paths are resolved under MOD_ID because the builder is created for that namespace.
        event.newBuilder(MOD_ID, builder -> {
            // The boolean marks looping: false for this opening clip, true for the idle loop and
            // the walk.
            TIRED_OPENING = builder.nextAccessor("biped/tired/tired_idle",
                    accessor -> new StaticAnimation(false, accessor, Armatures.BIPED));
            TIRED_IDLE = builder.nextAccessor("biped/tired/tired_loop",
                    accessor -> new StaticAnimation(true, accessor, Armatures.BIPED));
            TIRED_WALK = builder.nextAccessor("biped/tired/tired_walk",
                    accessor -> new MovementAnimation(true, accessor, Armatures.BIPED));
        });
    }

    private static void bindLivingMotions(InitAnimatorEvent event) {
        // Tired motions are bound for players only.
        if (!(event.getEntityPatch() instanceof PlayerPatch)) {
            return;
        }
        // TIRED_IDLE and TIRED_WALK are only non-null after registerAnimations ran;
        // TiredPresentation later selects these motions by id.
        event.getAnimator().addLivingAnimation(TiredMotion.EPGPC_TIRED_IDLE, TIRED_IDLE);
        event.getAnimator().addLivingAnimation(TiredMotion.EPGPC_TIRED_WALK, TIRED_WALK);
    }
}
