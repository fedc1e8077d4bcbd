/*
 * Checks, in one game started once for the class, that gliding with a wooden paraglider drains
 * Paraglider stamina every tick. It also checks that an exhausted glider closes and won't reopen
 * until stamina is given back, and that the drain follows the epgpc settings and skips creative
 * flight. glider spawns, equips and launches a player, and drainOverOneTick measures the stamina
 * lost over one further tick.
 */
package com.lorrilor.epicfightparaglidercompat.stamina;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;
import net.venturecraft.gliders.util.GliderUtil;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tictim.paraglider.api.movement.Movement;
import tictim.paraglider.api.stamina.Stamina;

/** Job 12: VentureCraft Gliders drain Paraglider's stamina while gliding. */
class GlidersStaminaTest {
    private static final double DELTA = 1.0e-6;
    @TempDir
    static Path runDir;
    /**
     * Both tests share this game, so a setting changed in one must be put back before that test
     * ends.
     */
    static StandInLoader game;

    @BeforeAll
    static void start() throws Exception {
        game = StandInLoader.start(Dist.CLIENT, runDir);
    }

    private static ServerPlayer glider(String name) {
        game.run("/player " + name + " spawn");
        game.run("/give " + name + " vc_gliders:paraglider_wood");
        game.run("/player " + name + " glide");
        game.run("/player " + name + " jump");
        // One tick lets the glider open before any drain is measured.
        game.run("/tick step 1");
        return game.server.getPlayerList().getPlayerByName(name);
    }

    private static double drainOverOneTick(ServerPlayer player) {
        double before = Stamina.get(player).stamina();
        game.run("/tick step 1");
        return before - Stamina.get(player).stamina();
    }

    @Test
    void glidingDrainsAndAnExhaustedGliderClosesAndStaysShutUntilStaminaIsBack() {
        ServerPlayer kim = glider("Kim");
        // Three per tick is the 60 per second restored at the end of the other test, spread over
        // 20 ticks; the drain also sets a recovery delay of 10.
        assertEquals(3, drainOverOneTick(kim), DELTA);
        assertEquals(10, Movement.get(kim).recoveryDelay());

        // This leaves 4 stamina: two ticks of 3 take it to 1 and then to 0, so the drain stops at
        // zero rather than going negative.
        Stamina.get(kim).takeStamina(Stamina.get(kim).stamina() - 4, false, true, false);
        game.run("/tick step 2");
        assertEquals(0, Stamina.get(kim).stamina(), DELTA);
        assertFalse(GliderUtil.isGliderActive(kim));
        game.run("/player Kim glide");
        assertFalse(GliderUtil.isGliderActive(kim));

        // The glide command below must now succeed, showing the block was on stamina alone.
        Stamina.get(kim).giveStamina(1000, false, false);
        game.run("/player Kim glide");
        assertTrue(GliderUtil.isGliderActive(kim));
    }

    @Test
    void drainFollowsTheConfigAndOnlyRealGlidingCounts() {
        ServerPlayer lou = glider("Lou");
        game.run("/epgpc set gliders_stamina_drain_per_second 20");
        // 20 per second over 20 ticks a second gives 1 per tick.
        assertEquals(1, drainOverOneTick(lou), DELTA);
        game.run("/epgpc set gliders_stamina_drain false");
        assertEquals(0, drainOverOneTick(lou), DELTA);
        game.run("/epgpc set gliders_stamina_drain true");
        // These restore the values so the other test, running on the same game, sees them.
        game.run("/epgpc set gliders_stamina_drain_per_second 60");

        ServerPlayer max = glider("Max");
        game.run("/gamemode creative Max");
        max.getAbilities().flying = true;
        // Creative flight is not gliding and must not drain; with flying off, the same creative
        // player counts again.
        assertFalse(GlidersStaminaBridge.shouldDrain(max));
        max.getAbilities().flying = false;
        assertTrue(GlidersStaminaBridge.shouldDrain(max));
    }
}
