/*
 * Plays battle-mode fighters from the console of one shared client game and checks how Epic Fight
 * actions draw on a pool that starts at 1000. The costs seen here are: basic and dash attacks 30,
 * jump attack and dodge 60, innate skill 110, guard hit 75 and phantom ascent 100. Epic Fight's
 * own stamina value mirrors the pool on a 15-point scale. Its regen wait feeds Paraglider's
 * recovery delay.
 */
package com.lorrilor.epicfightparaglidercompat.stamina;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tictim.paraglider.api.movement.Movement;
import tictim.paraglider.api.stamina.Stamina;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/** Jobs 4 to 8, played from the console: Epic Fight's attacks, skills, stamina bar, refunds and mover skills. */
class EpicFightCombatTest {
    private static final double DELTA = 1.0e-3;
    @TempDir
    static Path runDir;
    static StandInLoader game;

    @BeforeAll
    static void start() throws Exception {
        game = StandInLoader.start(Dist.CLIENT, runDir);
    }

    /**
     * Unlike the add-on tests' spawn, this helper also switches the player into battle mode.
     */
    private static ServerPlayer fighter(String name, String item) {
        game.run("/player " + name + " spawn");
        game.run("/give " + name + " " + item);
        game.run("/player " + name + " mode battle");
        return game.server.getPlayerList().getPlayerByName(name);
    }

    private static double pool(ServerPlayer player) {
        return Stamina.get(player).stamina();
    }

    /**
     * Runs the actions in order. Actions that start with a slash are raw commands, and the rest
     * are /player actions for the named player.
     */
    private static void play(String name, String... actions) {
        for (String action : actions) {
            game.run(action.startsWith("/") ? action : "/player " + name + " " + action);
        }
    }

    @Test
    void attacksPayTheirItemFamilyAndKindCost() {
        ServerPlayer ann = fighter("Ann", "minecraft:iron_sword");
        play("Ann", "attack");
        assertEquals(970, pool(ann), DELTA);
        // Sprinting and then attacking makes a dash attack, which costs 30 more and takes the pool
        // from 970 to 940.
        play("Ann", "/tick step 10", "sprint", "/tick step 8", "attack", "sprint", "/tick step 10");
        assertEquals(940, pool(ann), DELTA);
        // A jump attack costs 60, taking the pool from 940 to 880.
        play("Ann", "jump", "attack");
        assertEquals(880, pool(ann), DELTA);

        // Family list costs apply here: moonless pays 40 and murasama pays 45.
        assertEquals(960, pool(attackOnce("Bob", "wom:moonless")), DELTA);
        assertEquals(955, pool(attackOnce("Cy", "efn:hf_murasama")), DELTA);
    }

    private static ServerPlayer attackOnce(String name, String item) {
        ServerPlayer player = fighter(name, item);
        play(name, "attack");
        return player;
    }

    @Test
    void attackRulesForArmorDepletionAndCreative() {
        game.run("/epgpc set armor_cost true");
        // An iron chestplate gives 6 armor points, so the cost is 30 × (1 + 6 × 0.05) = 39.
        game.run("/epgpc set armor_per_point 0.05");
        ServerPlayer dan = fighter("Dan", "minecraft:iron_sword");
        game.run("/give Dan minecraft:iron_chestplate");
        play("Dan", "attack");
        assertEquals(1000 - 39, pool(dan), DELTA);
        game.run("/epgpc set armor_cost false");

        // A pool that cannot cover the cost still starts the attack, which empties and depletes it.
        Stamina.get(dan).takeStamina(pool(dan) - 10, false, true, false);
        // After the 10-tick gap, the attack still starts on 10 points, empties the pool and leaves
        // it depleted. A further attack then does not start.
        play("Dan", "/tick step 10", "attack");
        assertEquals(0, pool(dan), DELTA);
        assertTrue(Stamina.get(dan).isDepleted());
        play("Dan", "/tick step 10", "attack");
        assertFalse(EpicFightCapabilities.getServerPlayerPatch(dan).getEntityState().attacking());

        ServerPlayer eve = fighter("Eve", "minecraft:iron_sword");
        game.run("/gamemode creative Eve");
        // Creative players are charged while charge_creative is true. With it false, the pool
        // stays at 970.
        play("Eve", "attack");
        assertEquals(970, pool(eve), DELTA);
        game.run("/epgpc set charge_creative false");
        play("Eve", "/tick step 10", "attack");
        assertEquals(970, pool(eve), DELTA);
        game.run("/epgpc set charge_creative true");
    }

    @Test
    void skillsPayDodgeAndInnateCostsThroughTheStaminaResource() {
        ServerPlayer fay = fighter("Fay", "minecraft:iron_sword");
        play("Fay", "skill dodge");
        // The dodge costs 60 and the innate skill 110, taking the pool from 940 to 830.
        assertEquals(940, pool(fay), DELTA);
        play("Fay", "/tick step 20", "skill weapon_innate");
        assertEquals(830, pool(fay), DELTA);
    }

    @Test
    void epicFightBarShowsThePoolMirrorsWritesAndWaitsAndNeverRegenerates() {
        ServerPlayer gus = fighter("Gus", "minecraft:iron_sword");
        ServerPlayerPatch patch = EpicFightCapabilities.getServerPlayerPatch(gus);
        play("Gus", "attack", "/tick step 50");
        // On the 15-point scale, 970 of 1000 reads as 15 × 0.97 = 14.55 and stays there after 50
        // ticks. So hasStamina accepts 14.5 and refuses 14.6.
        assertEquals(15 * 0.97, patch.getStamina(), DELTA);
        assertTrue(patch.hasStamina(14.5F));
        assertFalse(patch.hasStamina(14.6F));

        // Writes flow the other way too: 7.5 of 15 sets the pool to 500, and Epic Fight's regen
        // wait becomes Paraglider's recovery delay.
        patch.setStamina(7.5F);
        assertEquals(500, pool(gus), DELTA);
        patch.setStaminaRegenAwaitTicks(300);
        assertEquals(300, Movement.get(gus).recoveryDelay());
    }

    @Test
    void perfectParryRefundsAndGuardPaysOncePerTick() {
        ServerPlayer hal = fighter("Hal", "minecraft:iron_sword");
        play("Hal", "/epicfight skill Hal guard epicfight:parrying", "/tick step 1", "skill guard");
        // Starting the guard costs nothing.
        assertEquals(1000, pool(hal), DELTA);
        Stamina.get(hal).takeStamina(500, false, true, false);
        play("Hal", "hurt");
        // The first guarded hit costs 75 and refunds 160: 500 - 75 + 160 = 585.
        assertEquals(500 - 75 + 160, pool(hal), DELTA);
        play("Hal", "/tick step 1", "hurt");
        // A tick later, a hit costs 75 with no refund, leaving 510.
        assertEquals(585 - 75, pool(hal), DELTA);
        play("Hal", "/tick step 20", "hurt", "hurt");
        // Two hits in the same tick are charged once: 510 - 75 = 435.
        assertEquals(510 - 75, pool(hal), DELTA);
    }

    @Test
    void technicianRefundsWhatTheDodgePaid() {
        ServerPlayer ivy = fighter("Ivy", "minecraft:iron_sword");
        play("Ivy", "/epicfight skill Ivy passive1 epicfight:technician", "skill dodge");
        assertEquals(940, pool(ivy), DELTA);
        play("Ivy", "hurt");
        // Technician refunds the 60 the dodge paid, bringing the pool back to 1000.
        assertEquals(1000, pool(ivy), DELTA);
    }

    @Test
    void phantomAscentPaysOnActivationAndIsBlockedWhenUnaffordable() {
        ServerPlayer jon = fighter("Jon", "minecraft:iron_sword");
        play("Jon", "/epicfight skill Jon mover epicfight:phantom_ascent", "jump", "/tick step 1", "skill mover");
        // Phantom ascent costs 100 on activation, leaving 900.
        assertEquals(900, pool(jon), DELTA);

        Stamina.get(jon).takeStamina(850, false, true, false);
        play("Jon", "/tick step 20", "jump", "/tick step 1", "skill mover");
        // With 50 left, the cost of 100 is unaffordable, so the skill is blocked and nothing is
        // taken.
        assertEquals(50, pool(jon), DELTA);
    }
}
