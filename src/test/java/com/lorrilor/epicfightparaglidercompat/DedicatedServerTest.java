package com.lorrilor.epicfightparaglidercompat;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.hm.efn.util.EffekUnits;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** On a dedicated server no client config loads: Nightfall's VFX must read as off instead of failing. */
class DedicatedServerTest {
    @Test
    void nightfallVfxIsOffWhileItsClientConfigIsNotLoaded(@TempDir Path runDir) throws Exception {
        StandInLoader.start(Dist.DEDICATED_SERVER, runDir);
        // The client config file must not exist here, so the VFX check reads an unloaded config
        // rather than one filled with defaults.
        assertFalse(Files.exists(runDir.resolve("config/epicfightparaglidercompat-client.toml")));
        assertFalse(EffekUnits.VFXENABLE());
    }
}
