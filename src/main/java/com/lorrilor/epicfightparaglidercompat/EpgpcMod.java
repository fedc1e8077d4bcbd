/*
 * Entry point that wires the compatibility layer together when the loader constructs the mod. It
 * registers the server config and hooks animations, network sync, attack and stamina bridges and
 * commands. On the physical client it also registers the client config, config screen and client
 * listeners. The stamina bridge itself is installed later, during common setup.
 */
package com.lorrilor.epicfightparaglidercompat;

import com.mojang.logging.LogUtils;
import com.lorrilor.epicfightparaglidercompat.client.ClientConfig;
import com.lorrilor.epicfightparaglidercompat.client.ClientIntegration;
import com.lorrilor.epicfightparaglidercompat.client.TiredAnimations;
import com.lorrilor.epicfightparaglidercompat.command.StaminaCommands;
import com.lorrilor.epicfightparaglidercompat.config.CompatConfig;
import com.lorrilor.epicfightparaglidercompat.network.ConfigLiveSync;
import com.lorrilor.epicfightparaglidercompat.network.ExhaustionSync;
import com.lorrilor.epicfightparaglidercompat.stamina.GlidersStaminaBridge;
import com.lorrilor.epicfightparaglidercompat.stamina.MoverSkillBridge;
import com.lorrilor.epicfightparaglidercompat.stamina.StaminaBridge;
import com.lorrilor.epicfightparaglidercompat.stamina.VanillaAttackBridge;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(EpgpcMod.MOD_ID)
public final class EpgpcMod {
    public static final String MOD_ID = "epicfightparaglidercompat";
    private static final Logger LOGGER = LogUtils.getLogger();

    public EpgpcMod(IEventBus modBus, ModContainer container) {
        // The server config is registered on every side, so a dedicated server also loads
        // epicfightparaglidercompat-server.toml.
        container.registerConfig(ModConfig.Type.SERVER, CompatConfig.SPEC,
                "epicfightparaglidercompat-server.toml");
        modBus.addListener(this::commonSetup);
        TiredAnimations.register(modBus);
        ExhaustionSync.initialize(modBus);
        ConfigLiveSync.initialize(modBus);
        VanillaAttackBridge.initialize(modBus);
        MoverSkillBridge.initialize();
        GlidersStaminaBridge.initialize();
        // Command registration is a game-bus event, so this listener goes on NeoForge.EVENT_BUS
        // rather than on modBus.
        NeoForge.EVENT_BUS.addListener(StaminaCommands::register);

        // The client config, config screen and client listeners are set up only on the physical
        // client, so a dedicated server never registers them.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC,
                    "epicfightparaglidercompat-client.toml");
            ClientIntegration.registerConfigScreen(container);
            ClientIntegration.initialize(modBus);
        }
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork runs the install on the main thread after the parallel common-setup phase,
        // so it does not race other mods' setup work.
        event.enqueueWork(() -> {
            StaminaBridge.install();
            LOGGER.info("EPGPC NeoForge initialized: Paragliders owns stamina; committed Epic Fight transactions bridged.");
        });
    }
}
