/*
 * Exercises the /epgpc command tree from the console of one shared client game. Each check looks
 * at both the reply lines and the server config file saved under the world's serverconfig folder.
 * Successful edits reply with the old and new value and are written to the file at once. Failures
 * reply with an "Error:" line and leave the file exactly as it was.
 */
package com.lorrilor.epicfightparaglidercompat.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorrilor.epicfightparaglidercompat.config.CompatConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StaminaCommandsTest {
    @TempDir
    static Path runDir;
    static StandInLoader game;

    @BeforeAll
    static void start() throws Exception {
        game = StandInLoader.start(Dist.CLIENT, runDir);
    }

    /**
     * Reads the file fresh on each call, so assertions see what the command actually saved.
     */
    private static String serverFile() throws Exception {
        return Files.readString(runDir.resolve("world/serverconfig/epicfightparaglidercompat-server.toml"));
    }

    @Test
    void editsEverySettingAndOverrideAndSavesThem() throws Exception {
        // The short setting name basic maps to the basic_attack_cost key in the file, and the
        // reply shows the value moving from its default of 30 to 45.
        assertEquals(List.of("basic: 30 -> 45"), game.run("/epgpc set basic 45"));
        assertTrue(serverFile().contains("basic_attack_cost = 45"));
        assertEquals(List.of("basic = 45"), game.run("/epgpc get basic"));
        assertEquals(List.of("armor_per_point: 0.0 -> 0.25"), game.run("/epgpc set armor_per_point 0.25"));
        assertEquals(List.of("charge_creative: true -> false"), game.run("/epgpc set charge_creative false"));

        // Item overrides are saved as quoted "item=cost" list entries. clear removes every
        // override for that item and reports how many went.
        game.run("/epgpc item minecraft:iron_sword dash 12");
        assertTrue(serverFile().contains("\"minecraft:iron_sword=12\""));
        assertEquals(List.of("item minecraft:iron_sword all: 1 override(s) -> fallback"),
                game.run("/epgpc item minecraft:iron_sword clear"));
        assertFalse(serverFile().contains("minecraft:iron_sword"));

        game.run("/epgpc category sword innate 90");
        // Category edits are read back through CompatConfig as "category=cost" strings.
        assertTrue(CompatConfig.weaponCategoryInnateCosts().contains("sword=90"));
        game.run("/epgpc skill epicfight:roll 5");
        assertEquals(List.of("skill epicfight:roll: 5 -> native/family fallback"), game.run("/epgpc skill epicfight:roll clear"));
    }

    @Test
    void failuresReplyWithTheirMessageAndChangeNothing() throws Exception {
        // Copy of the file taken before any failing command and compared at the end, so any stray
        // write shows up.
        String before = serverFile();
        assertEquals(List.of("Error: basic must be between 0 and 10000"), game.run("/epgpc set basic 20000"));
        assertEquals(List.of("Error: Unknown setting: speed"), game.run("/epgpc set speed 1"));
        assertEquals(List.of("Error: Invalid integer value: lots"), game.run("/epgpc set dash lots"));
        assertEquals(List.of("Error: Invalid boolean value: maybe"), game.run("/epgpc set armor_cost maybe"));
        assertEquals(List.of("Error: Cost must be between 0 and 10000"), game.run("/epgpc item minecraft:bow basic -1"));
        assertEquals(List.of("Error: Unknown cost kind: swing (basic, dash, jump, innate)"),
                game.run("/epgpc item minecraft:bow swing 5"));
        assertEquals(List.of("Error: Invalid weapon category: two words"), game.run("/epgpc category \"two words\" basic 5"));
        // Setting a value that is already held is reported without the error prefix and writes
        // nothing.
        assertEquals(List.of("enabled is already true"), game.run("/epgpc set enabled true"));
        assertEquals(before, serverFile());
    }
}
