/*
 * Builds the client-side config spec with three boolean presentation toggles, all defaulting to
 * true, and exposes each through a static getter that reads the loaded value at call time. Those
 * getters are what ClientIntegration and TiredPresentation consult on every render or motion
 * decision.
 */
package com.lorrilor.epicfightparaglidercompat.client;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ClientConfig {
    public static final ModConfigSpec SPEC;
    private static final ModConfigSpec.BooleanValue HIDE_EPIC_FIGHT_STAMINA;
    private static final ModConfigSpec.BooleanValue TIRED_ANIMATIONS;
    private static final ModConfigSpec.BooleanValue HIDE_HELD_ITEMS_WHILE_TIRED;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        // push and pop nest the three keys under a presentation table, so the file key is
        // presentation.hideEpicFightStaminaBar and so on.
        builder.push("presentation");
        HIDE_EPIC_FIGHT_STAMINA = builder.comment(
                "Hide only Epic Fight's stamina bar while the Paragliders bridge is active.",
                "Skill, innate-skill, and charging HUD elements remain visible.")
                .define("hideEpicFightStaminaBar", true);
        TIRED_ANIMATIONS = builder.comment(
                "Use the original tired idle/walk animations for exhausted players in Epic Fight battle mode.",
                "Attacks, skills, item use, swimming, climbing, riding and airborne movement are preserved.")
                .define("tiredAnimations", true);
        HIDE_HELD_ITEMS_WHILE_TIRED = builder.comment(
                "Hide held items while a tired idle/walk presentation is active.",
                "Items reappear during actions and as soon as exhaustion ends.")
                .define("hideHeldItemsWhileTired", true);
        builder.pop();
        // SPEC is built only after every define has run, so it contains all three values; the
        // fields are final and set once in this static block.
        SPEC = builder.build();
    }

    private ClientConfig() {
    }

    /**
     * Read by ClientIntegration.hideStaminaLayer before it cancels the stamina bar layer.
     */
    public static boolean hideEpicFightStaminaBar() {
        return HIDE_EPIC_FIGHT_STAMINA.get();
    }

    /**
     * Read by TiredPresentation.eligible, so turning it off stops both the tired motions and the
     * held-item hiding.
     */
    public static boolean tiredAnimations() {
        return TIRED_ANIMATIONS.get();
    }

    /**
     * Read by TiredPresentation.shouldHideHeldItems, which drives the first-person hand cancel.
     */
    public static boolean hideHeldItemsWhileTired() {
        return HIDE_HELD_ITEMS_WHILE_TIRED.get();
    }
}
