/*
 * Drives one client game, shared by both tests, through console commands and reads what Dev's
 * client shows for other players. exhaustedFighter spawns a battle-mode player with an emptied
 * pool. motionOnDevsClient advances one tick and reads the client copy's living motion.
 * editClientConfig rewrites the client config file by text replacement, and the game and its
 * config files persist from one test to the next.
 */
package com.lorrilor.epicfightparaglidercompat.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tictim.paraglider.api.stamina.Stamina;

import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;

/** Job 15: tired motions of exhausted players on Dev's client, the hidden stamina bar and held items, the client switches. */
class TiredPresentationTest {
    /**
     * Layer id looked up in Minecraft's drawnLayers to tell whether Epic Fight's own stamina bar
     * was drawn in the last frame.
     */
    private static final ResourceLocation STAMINA_BAR = ResourceLocation.parse("epicfight:stamina_bar");
    /**
     * JUnit fills this static field once for the class, and the directory then holds the client
     * config file that editClientConfig rewrites.
     */
    @TempDir
    static Path runDir;
    static StandInLoader game;

    @BeforeAll
    static void start() throws Exception {
        game = StandInLoader.start(Dist.CLIENT, runDir);
    }

    /**
     * Takes 1000 stamina, the full pool these tests assume, so the returned player is exhausted on
     * the server.
     */
    private static ServerPlayer exhaustedFighter(String name) {
        game.run("/player " + name + " spawn");
        game.run("/player " + name + " mode battle");
        ServerPlayer player = game.server.getPlayerList().getPlayerByName(name);
        Stamina.get(player).takeStamina(1000, false, true, false);
        return player;
    }

    /** The player's motion as Dev's client shows it after a tick. */
    private static LivingMotion motionOnDevsClient(ServerPlayer player, String action) {
        // A null action only ticks, so the motion reflects whatever the player was already doing.
        if (action != null) {
            game.run("/player " + player.getGameProfile().getName() + " " + action);
        }
        game.run("/tick step 1");
        // The client keeps its own copy of each player, and matching by UUID finds it. orElseThrow
        // fails the test if Dev's client does not track the player yet.
        return AbstractClientPlayerPatch.of(Minecraft.getInstance().level.players.stream()
                .filter(twin -> twin.getUUID().equals(player.getUUID())).findFirst().orElseThrow()).currentLivingMotion;
    }

    /**
     * Uses plain text replacement. If the expected line is absent, the file is written back
     * unchanged and the switch keeps its old value.
     */
    private static void editClientConfig(String from, String to) throws Exception {
        Path file = runDir.resolve("config/epicfightparaglidercompat-client.toml");
        Files.writeString(file, Files.readString(file).replace(from, to));
    }

    @Test
    void exhaustedPlayersStandAndWalkTiredAndDevLosesTheBarAndHeldItems() throws Exception {
        ServerPlayer alex = exhaustedFighter("Alex");
        assertEquals(TiredMotion.EPGPC_TIRED_IDLE, motionOnDevsClient(alex, null));
        assertEquals(TiredMotion.EPGPC_TIRED_WALK, motionOnDevsClient(alex, "walk"));
        Stamina.get(alex).giveStamina(1000, false, false);
        // Refilling the pool drops the tired variant while Alex keeps walking, so the plain walk
        // motion returns.
        assertEquals(LivingMotions.WALK, motionOnDevsClient(alex, null));

        // While the compat is enabled, Epic Fight's bar is hidden. Turning the server setting off
        // brings the bar back after one tick.
        assertFalse(Minecraft.getInstance().drawnLayers.contains(STAMINA_BAR));
        game.run("/epgpc set enabled false");
        game.run("/tick step 1");
        assertTrue(Minecraft.getInstance().drawnLayers.contains(STAMINA_BAR));
        game.run("/epgpc set enabled true");

        game.run("/give Dev minecraft:apple");
        // Dev is exhausted here with an apple in hand, so an empty drawnHands list shows that held
        // items are hidden.
        exhaustedFighter("Dev");
        game.run("/tick step 1");
        assertTrue(Minecraft.getInstance().drawnHands.isEmpty());

        editClientConfig("hideHeldItemsWhileTired = true", "hideHeldItemsWhileTired = false");
        editClientConfig("hideEpicFightStaminaBar = true", "hideEpicFightStaminaBar = false");
        editClientConfig("tiredAnimations = true", "tiredAnimations = false");
        // With all three client switches off, a fresh exhausted player shows the plain idle
        // motion, both hands are drawn, and the bar returns.
        assertEquals(LivingMotions.IDLE, motionOnDevsClient(exhaustedFighter("Bo"), null));
        assertEquals(2, Minecraft.getInstance().drawnHands.size());
        assertTrue(Minecraft.getInstance().drawnLayers.contains(STAMINA_BAR));
        // Restores tired animations because the shared game carries this setting into the other
        // test, which expects the tired idle.
        editClientConfig("tiredAnimations = false", "tiredAnimations = true");
    }

    @Test
    void onlyOrdinaryGroundMovementTakesTheTiredPose() {
        ServerPlayer cid = exhaustedFighter("Cid");
        assertEquals(TiredMotion.EPGPC_TIRED_IDLE, motionOnDevsClient(cid, null));
        // Sneaking and jumping are not ordinary ground movement, so both show the plain idle even
        // though Cid is still exhausted.
        assertEquals(LivingMotions.IDLE, motionOnDevsClient(cid, "sneak"));
        game.run("/player Cid sneak");
        assertEquals(LivingMotions.IDLE, motionOnDevsClient(cid, "jump"));
        // Twenty ticks give the jump time to end before the creative and mining cases are checked.
        game.run("/tick step 20");
        game.run("/gamemode creative Cid");
        // A creative player who is not being charged is not shown tired. charge_creative is
        // switched back on right after the check.
        game.run("/epgpc set charge_creative false");
        assertEquals(LivingMotions.IDLE, motionOnDevsClient(cid, null));
        game.run("/epgpc set charge_creative true");
        game.run("/gamemode survival Cid");
        // Leaving battle mode also removes the tired pose.
        game.run("/player Cid mode mining");
        assertEquals(LivingMotions.IDLE, motionOnDevsClient(cid, null));
    }
}
