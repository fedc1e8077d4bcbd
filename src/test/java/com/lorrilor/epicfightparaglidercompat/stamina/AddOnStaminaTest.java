/*
 * Plays players from the console of one shared client game and checks their stamina pools after
 * vanilla and add-on combat actions. Pools start at 1000. Here a plain hit costs 30 and each
 * add-on ability costs 110. spawn hands over an item without entering battle mode, and play runs
 * either a /player action or a raw command. drain empties the pool so the refusal paths can be
 * reached. Each test uses its own player names because players persist across tests.
 */
package com.lorrilor.epicfightparaglidercompat.stamina;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tictim.paraglider.api.stamina.Stamina;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;

/** Jobs 9 to 11 (vanilla and Better Combat attacks, Cataclysm and CDMoveset, add-on fixes), and the WoM refund and mover. */
class AddOnStaminaTest {
    /**
     * Tolerance for comparing the pool's double values.
     */
    private static final double DELTA = 1.0e-3;
    @TempDir
    static Path runDir;
    static StandInLoader game;

    @BeforeAll
    static void start() throws Exception {
        game = StandInLoader.start(Dist.CLIENT, runDir);
    }

    /**
     * Players are left out of battle mode, so attacks here run outside Epic Fight's battle mode.
     */
    private static ServerPlayer spawn(String name, String item) {
        game.run("/player " + name + " spawn");
        game.run("/give " + name + " " + item);
        return game.server.getPlayerList().getPlayerByName(name);
    }

    private static double pool(ServerPlayer player) {
        return Stamina.get(player).stamina();
    }

    /**
     * Actions that start with a slash run as commands, and anything else becomes "/player <name>
     * <action>". The returned lines are the command's replies.
     */
    private static List<String> play(String name, String action) {
        return game.run(action.startsWith("/") ? action : "/player " + name + " " + action);
    }

    private static void drain(ServerPlayer player) {
        // Takes exactly the current pool amount, leaving it at zero.
        Stamina.get(player).takeStamina(pool(player), false, true, false);
    }

    @Test
    void vanillaHitsAirSwingsAndBetterCombatPayOutsideBattleMode() {
        ServerPlayer ann = spawn("Ann", "minecraft:iron_sword");
        play("Ann", "attack entity");
        // A vanilla hit costs the default basic 30: 1000 - 30 = 970.
        assertEquals(970, pool(ann), DELTA);
        // Two air swings in a row cost a single 30 between them, taking the pool from 970 to 940.
        play("Ann", "attack air");
        play("Ann", "attack air");
        assertEquals(940, pool(ann), DELTA);
        // After 10 ticks, an air swing and a block hit together again cost one 30, taking the pool
        // from 940 to 910.
        play("Ann", "/tick step 10");
        play("Ann", "attack air");
        play("Ann", "attack block");
        assertEquals(910, pool(ann), DELTA);

        ServerPlayer bo = spawn("Bo", "minecraft:iron_sword");
        // A Better Combat attack pays the same 30.
        play("Bo", "bcattack");
        assertEquals(970, pool(bo), DELTA);
    }

    @Test
    void anEmptyPoolCancelsTheHitAndTheClientCancelsTheAttackKeyButNotMining() {
        ServerPlayer cal = spawn("Cal", "minecraft:iron_sword");
        play("Cal", "attack entity");
        // Uses the first living entity the level lists as the target for the hit below.
        LivingEntity dummy = cal.level().entities().stream().filter(entity -> entity instanceof LivingEntity living
                && living.isAlive()).map(LivingEntity.class::cast).findFirst().orElseThrow();
        float health = dummy.getHealth();
        drain(cal);
        // With an empty pool the server-side attack is cancelled, so the target's health does not
        // change.
        cal.attack(dummy);
        assertEquals(health, dummy.getHealth());
        play("Cal", "/tick step 1");
        // On the client the attack key itself is cancelled and the hand does not swing, yet the
        // player can still start breaking a block.
        assertEquals(List.of("Cal's attack key was cancelled, hand swung: false"), play("Cal", "attack entity"));
        assertEquals(List.of("Cal started breaking a block"), play("Cal", "attack block"));
    }

    @Test
    void cataclysmAbilitiesAndCdMovesetExecutePayOncePerUse() {
        ServerPlayer dee = spawn("Dee", "cataclysm:astrape");
        // A short charge of 5 ticks costs nothing. A 12-tick charge is paid on release: 1000 - 110
        // = 890.
        play("Dee", "use");
        play("Dee", "/tick step 5");
        play("Dee", "release");
        assertEquals(1000, pool(dee), DELTA);
        play("Dee", "use");
        play("Dee", "/tick step 12");
        play("Dee", "release");
        assertEquals(890, pool(dee), DELTA);

        ServerPlayer eli = spawn("Eli", "cataclysm:void_core");
        int entities = eli.level().entities().size();
        play("Eli", "use");
        // More than one new entity shows that the ability fired, and it was paid once at 110.
        assertTrue(eli.level().entities().size() > entities + 1);
        assertEquals(890, pool(eli), DELTA);

        ServerPlayer flo = spawn("Flo", "cataclysm:sandstorm_in_a_bottle");
        play("Flo", "use");
        assertEquals(890, pool(flo), DELTA);
        drain(flo);
        entities = flo.level().entities().size();
        // After draining, the next use spawns no entities.
        play("Flo", "/tick step 1");
        play("Flo", "use");
        assertEquals(entities, flo.level().entities().size());

        ServerPlayer gil = spawn("Gil", "cataclysm:gauntlet_of_guard");
        play("Gil", "use");
        play("Gil", "/tick step 10");
        // Holding the use for 10 ticks is charged once at 110. Once drained, the item stops being
        // used within a tick.
        assertEquals(890, pool(gil), DELTA);
        play("Gil", "release");
        drain(gil);
        play("Gil", "use");
        play("Gil", "/tick step 1");
        assertFalse(gil.isUsingItem());

        ServerPlayer hal = spawn("Hal", "cataclysm:infernal_forge");
        ItemStack forge = hal.getMainHandItem();
        // useOn is called on the item directly, with a context built for the player's hand, rather
        // than going through a command.
        forge.getItem().useOn(new UseOnContext(hal, InteractionHand.MAIN_HAND));
        assertEquals(890, pool(hal), DELTA);
        hal.setItemInHand(InteractionHand.OFF_HAND, forge);
        hal.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Using the same forge from the off hand leaves the pool at 890.
        forge.getItem().useOn(new UseOnContext(hal, InteractionHand.OFF_HAND));
        assertEquals(890, pool(hal), DELTA);
        drain(hal);
        hal.setItemInHand(InteractionHand.MAIN_HAND, forge);
        play("Hal", "/tick step 1");
        // Drained, a main-hand useOn returns FAIL.
        assertEquals(InteractionResult.FAIL, forge.getItem().useOn(new UseOnContext(hal, InteractionHand.MAIN_HAND)));

        ServerPlayer ida = spawn("Ida", "minecraft:iron_sword");
        play("Ida", "attack entity");
        // The execute costs 110 on top of the 30 hit: 1000 - 30 - 110 = 860.
        play("Ida", "execute");
        assertEquals(860, pool(ida), DELTA);
    }

    @Test
    void addOnFixesRepairDodgesPayInvincibleNodesAndIgnoreStaleListeners() {
        ServerPlayer jo = spawn("Jo", "minecraft:iron_sword");
        play("Jo", "mode battle");
        play("Jo", "/epicfight skill Jo dodge cdmoveset:bstep");
        play("Jo", "skill dodge");
        // The cdmoveset step dodge must play its forward step animation, checked by registry name.
        assertEquals("cdmoveset:biped/new/dodge/psstep/step_forward", EpicFightCapabilities.getServerPlayerPatch(jo)
                .getAnimator().getPlayingAnimation().registryName().toString());

        ServerPlayer kai = spawn("Kai", "invincible:combo_sword");
        play("Kai", "mode battle");
        play("Kai", "/tick step 1");
        play("Kai", "jump");
        play("Kai", "attack");
        // A jump attack with this sword costs 60: 1000 - 60 = 940.
        assertEquals(940, pool(kai), DELTA);

        ServerPlayer lia = spawn("Lia", "minecraft:iron_sword");
        play("Lia", "/epicfight skill Lia dodge wom:dodge_master");
        // Swapping dodge_master for roll must leave nothing behind that alters the hit, so Lia
        // takes the full 4.0.
        play("Lia", "/epicfight skill Lia dodge epicfight:roll");
        assertEquals(List.of("Lia was hit for 4.0: took 4.0 damage"), play("Lia", "hurt"));
        play("Lia", "/epicfight skill Lia dodge efn:yamato_step");
        play("Lia", "/epicfight skill Lia dodge epicfight:roll");
        play("Lia", "jump");
        // The swap from yamato_step is checked by requiring that no reply line starts with "Error"
        // during the 20 ticks after a jump.
        assertTrue(play("Lia", "/tick step 20").stream().noneMatch(line -> line.startsWith("Error")));
    }

    @Test
    void dopamineRefundsByDamageAndSpiderTechniquesPaysOncePerTick() {
        ServerPlayer max = spawn("Max", "minecraft:iron_sword");
        play("Max", "mode battle");
        play("Max", "/epicfight skill Max passive1 wom:dopamine");
        Stamina.get(max).takeStamina(500, false, true, false);
        play("Max", "attack entity");
        // From a pool of 500, the hit costs 30 and dopamine refunds 74 based on the damage dealt,
        // leaving 544.
        assertEquals(500 - 30 + 74, pool(max), DELTA);

        ServerPlayer ned = spawn("Ned", "minecraft:iron_sword");
        play("Ned", "/epicfight skill Ned mover wom:spider_techniques");
        play("Ned", "wallrun");
        play("Ned", "/tick step 3");
        // After three ticks of wall running the pool stands at 970, one charge of 30.
        assertEquals(970, pool(ned), DELTA);
    }
}
