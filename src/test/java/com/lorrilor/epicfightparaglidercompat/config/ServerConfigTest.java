/*
 * Starts a client game and checks both config files it writes. The server file is then edited by
 * hand, with a tick after each edit so the mod notices. A valid edit is read back and fires
 * exactly one Reloading event on the mod's bus. An out-of-range edit is replaced by the default,
 * both in memory and in the file.
 */
package com.lorrilor.epicfightparaglidercompat.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorrilor.epicfightparaglidercompat.EpgpcMod;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.loading.StandInLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerConfigTest {
    @Test
    void writtenWithDefaultsThenHandEditsAreReadCorrectedAndReloaded(@TempDir Path runDir) throws Exception {
        StandInLoader game = StandInLoader.start(Dist.CLIENT, runDir);
        Path file = runDir.resolve("world/serverconfig/epicfightparaglidercompat-server.toml");
        String defaults = Files.readString(file);
        for (String section : List.of("general", "nightfall", "weapons_of_miracles", "weapon_categories", "awaken",
                "dodge_skills", "passive_skills", "guard_skills", "regenerative_skills", "overrides", "armor_cost", "gliders")) {
            // The section name serves as the assertion message, so a failure names the missing
            // table.
            assertTrue(defaults.contains("[" + section + "]"), section);
        }
        assertTrue(defaults.contains("#Default basic attack cost when no item/category matches.\n"));
        assertTrue(defaults.contains("basic_attack_cost = 30"));
        assertTrue(Files.readString(runDir.resolve("config/epicfightparaglidercompat-client.toml"))
                .contains("[presentation]"));

        List<ModConfigEvent.Reloading> reloads = new ArrayList<>();
        // Registered after startup, so the list counts only reloads caused by the edits below.
        ModList.get().getModContainerById(EpgpcMod.MOD_ID).orElseThrow().getEventBus()
                .addListener(ModConfigEvent.Reloading.class, reloads::add);
        Files.writeString(file, defaults.replace("basic_attack_cost = 30", "basic_attack_cost = 45"));
        game.run("/tick step 1");
        assertEquals(45, CompatConfig.basicAttackCost());
        assertEquals(1, reloads.size());

        // -5 is out of range, so the value falls back to its default of 30 and the corrected line
        // is written back to the file.
        Files.writeString(file, defaults.replace("basic_attack_cost = 30", "basic_attack_cost = -5"));
        game.run("/tick step 1");
        assertEquals(30, CompatConfig.basicAttackCost());
        assertTrue(Files.readString(file).contains("basic_attack_cost = 30"));
    }
}
