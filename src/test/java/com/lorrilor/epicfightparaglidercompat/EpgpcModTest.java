/*
 * Boots a client game in a temporary run directory and checks what setup leaves behind. Every
 * mixin listed in the bundled mixin config must have been applied, and the stamina bridge must be
 * active and in control of Epic Fight's stamina resource.
 */
package com.lorrilor.epicfightparaglidercompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrilor.epicfightparaglidercompat.stamina.StaminaBridge;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yesman.epicfight.skill.Skill;

class EpgpcModTest {
    @Test
    void loaderAppliesEveryMixinAndSetupInstallsTheBridge(@TempDir Path runDir) throws Exception {
        StandInLoader game = StandInLoader.start(Dist.CLIENT, runDir);

        JsonObject config = new JsonParser().parse(new InputStreamReader(getClass().getResourceAsStream(
                "/epicfightparaglidercompat.mixins.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // Compares the length of the config's "mixins" array with the loader's applied count, so
        // an entry that is listed but never applied fails this check.
        assertEquals(config.getAsJsonArray("mixins").size(), StandInLoader.mixinsApplied);
        assertTrue(StaminaBridge.isIntegrationActive(game.server.getPlayerList().getPlayerByName("Dev")));
        // A name prefix match accepts StaminaBridge itself and any nested or lambda class it
        // declares, since their names begin with the outer class name.
        assertTrue(Skill.Resource.STAMINA.predicate.getClass().getName().startsWith(StaminaBridge.class.getName()));
    }
}
