/*
 * Checks CostResolver's lookup rules without a running game. CompatConfig's server spec is loaded
 * with its defaults from a temporary directory, and then item costs, list-entry parsing, category
 * aliases and armor scaling are queried directly. A returned -1 means no configured cost matched.
 */
package com.lorrilor.epicfightparaglidercompat.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorrilor.epicfightparaglidercompat.config.CostResolver.AttackKind;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.config.ModConfig;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CostResolverTest {
    @BeforeAll
    static void loadServerConfig() throws Exception {
        // Gives CompatConfig's values something to read before any test runs. The file is created
        // with defaults in a fresh temporary directory.
        new ModConfig(ModConfig.Type.SERVER, CompatConfig.SPEC, "costs.toml", BusBuilder.builder().build())
                .load(Files.createTempDirectory("costs"));
    }

    private static int cost(String item, String category, AttackKind kind) {
        return CostResolver.configuredItemAttackCost(ResourceLocation.parse(item), category, kind);
    }

    @Test
    void exactItemOverrideBeatsFamilyListsWhichBeatCategoryAndGlobal() {
        assertEquals(45, cost("efn:hf_murasama", "sword", AttackKind.BASIC));
        assertEquals(40, cost("wom:moonless", null, AttackKind.DASH));
        assertEquals(30, cost("minecraft:iron_sword", "sword", AttackKind.BASIC));
        assertEquals(-1, cost("minecraft:stick", null, AttackKind.BASIC));
        assertEquals(-1, cost("minecraft:trident", "trident", AttackKind.BASIC));

        // ConfigEditor changes the live config. The item override replaces only the basic cost,
        // since dash stays 45. The plural "Swords" is normalized, so a "SWORDS" lookup finds the
        // jump cost of 75.
        ConfigEditor.setItem(ResourceLocation.parse("efn:hf_murasama"), CompatConfig.CostKind.BASIC, 12);
        ConfigEditor.setCategory("Swords", CompatConfig.CostKind.JUMP, 75);
        assertEquals(12, cost("efn:hf_murasama", "sword", AttackKind.BASIC));
        assertEquals(45, cost("efn:hf_murasama", "sword", AttackKind.DASH));
        assertEquals(75, cost("minecraft:iron_sword", "SWORDS", AttackKind.JUMP));
    }

    @Test
    void malformedAndOutOfRangeEntriesAreSkipped() {
        // Each entry before " efn:x = 7 " is skipped: it lacks a key or value, is not a number, or
        // lies outside 0 to 10000. The trimmed entry yields 7, so the later "=9" is never used.
        List<String> entries = List.of("efn:x", "=5", "efn:x=abc", "efn:x=20000", "efn:x=-1", " efn:x = 7 ", "efn:x=9");
        assertEquals(7, CostResolver.entryCost(entries, "efn:x", -1, false));
        assertEquals(-1, CostResolver.entryCost(List.of("efn:x=abc"), "efn:x", -1, false));
    }

    @Test
    void categoryAliasesNormalize() {
        assertEquals("uchigatana", CostResolver.normalizeCategory(" Uchiganta "));
        assertEquals("dagger", CostResolver.normalizeCategory("DAGGERS"));
        assertEquals(null, CostResolver.normalizeCategory("  "));
        // With the last flag true, both the entry key and the looked-up name are normalized, so
        // "swords=5" answers for "Sword".
        assertEquals(5, CostResolver.entryCost(List.of("swords=5"), "Sword", -1, true));
    }

    @Test
    void armorScalesByFractionPerPointAndCaps() {
        // The scaled cost is base × (1 + points × fraction), so 30 with 10 points at 0.05 gives 30
        // × 1.5 = 45. A NaN fraction keeps the base, a zero base stays zero, and a huge product is
        // capped at Integer.MAX_VALUE.
        assertEquals(45, CostResolver.scaleArmorCost(30, 10, 0.05D));
        assertEquals(30, CostResolver.scaleArmorCost(30, 10, Double.NaN));
        assertEquals(0, CostResolver.scaleArmorCost(0, 10, 1.0D));
        assertEquals(Integer.MAX_VALUE, CostResolver.scaleArmorCost(10_000, 30, 10_000.0D));
    }
}
