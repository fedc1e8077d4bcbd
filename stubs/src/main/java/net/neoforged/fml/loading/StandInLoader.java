// Stand-in for NeoForge's loader (FML): loads the mod named by its neoforge.mods.toml, starts the game and reads console commands, a plain replacement so this mod runs without the game.
package net.neoforged.fml.loading;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.commands.ConsoleCommands;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import tictim.paraglider.Paraglider;
import yesman.epicfight.api.animation.AnimationManager;

public final class StandInLoader {
    private static final List<String> HOST_MODS = List.of("minecraft", "neoforge", "epicfight", "paraglider", "vc_gliders",
            "cataclysm", "cdmoveset", "invincible", "efn", "wom", "bettercombat");
    /** The host parts, each with a static init() that registers its listeners. */
    private static final List<String> HOST_INITS = List.of("yesman.epicfight.main.EpicFightMod", "tictim.paraglider.Paraglider",
            "net.venturecraft.gliders.VCGliders", "com.github.L_Ender.cataclysm.Cataclysm", "net.bettercombat.BetterCombat",
            "net.corruptdog.cdm.CDMoveset", "com.p1nero.invincible.Invincible", "com.hm.efn.EFN", "reascer.wom.WeaponsOfMiracles");
    public static int mixinsApplied;
    private static ModContainer mod;
    public final MinecraftServer server;

    /** Flags: --server for a dedicated server (else a single-player client), --dir the run folder (default run). */
    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        List<String> flags = List.of(args);
        int dir = flags.indexOf("--dir");
        StandInLoader game = start(flags.contains("--server") ? Dist.DEDICATED_SERVER : Dist.CLIENT,
                Path.of(dir < 0 ? "run" : flags.get(dir + 1)));
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null; ) {
            if (!line.isBlank()) {
                game.run(line).forEach(System.out::println);
            }
        }
        game.stop();
    }

    /** Loads the mod (once per JVM, in one dist), reads the configs under the run folder and starts a server. */
    public static synchronized StandInLoader start(Dist dist, Path runDir) throws Exception {
        if (mod == null) {
            loadMod(dist);
            mod.getEventBus().post(new RegisterPayloadHandlersEvent());
            loadConfigs(false, runDir.resolve("config"));
            mod.getEventBus().post(new FMLCommonSetupEvent()).runEnqueuedWork();
            mod.getEventBus().post(new AnimationManager.AnimationRegistryEvent());
        } else if (dist != FMLEnvironment.dist) {
            throw new IllegalStateException("The mod is loaded for " + FMLEnvironment.dist + " in this JVM");
        } else {
            loadConfigs(false, runDir.resolve("config"));
        }
        return new StandInLoader(runDir);
    }

    private StandInLoader(Path runDir) {
        server = new MinecraftServer(FMLEnvironment.dist == Dist.CLIENT ? "Dev" : null);
        loadConfigs(true, runDir.resolve("world/serverconfig"));
        ServerLifecycleHooks.handleServerStarting(server);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        if (server.isSingleplayer()) {
            server.getPlayerList().join("Dev");
        }
    }

    /** Runs one console line as an operator; returns the lines it printed. */
    public List<String> run(String line) {
        List<String> out = new ArrayList<>();
        ConsoleCommands.checkConfigs();
        server.getCommands().performPrefixedCommand(new CommandSourceStack(server, 4, out::add), line);
        return out;
    }

    /** Every player leaves, then the server stops. */
    public void stop() {
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
            server.getPlayerList().leave(player);
        }
        ServerLifecycleHooks.handleServerStopped(server);
    }

    /** Every mod's server configs, or its common and (on a client) client configs. */
    private static void loadConfigs(boolean server, Path folder) {
        ModList.get().forEachModContainer((id, container) -> container.getConfigs().forEach(config -> {
            ModConfig.Type type = config.getType();
            if (type == ModConfig.Type.SERVER == server && (type != ModConfig.Type.CLIENT || FMLEnvironment.dist == Dist.CLIENT)) {
                config.load(folder);
            }
        }));
    }

    private static void loadMod(Dist dist) throws Exception {
        if (MixinAgent.factory == null) {
            throw new IllegalStateException("The mixin agent is not running: start with -javaagent:stubs.jar or java -jar");
        }
        FMLEnvironment.dist = dist;
        HOST_MODS.forEach(ModList.get()::add);
        URI toml = StandInLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml").toURI();
        String modId;
        try (InputStream in = toml.toURL().openStream()) {
            // Only the first [[mods]] entry is loaded; NeoForge's loader loads every entry of the
            // toml.
            modId = new TomlParser().parse(in).<List<Config>>get("mods").get(0).get("modId");
        }
        // The classes beside the toml: its folder in a build, its jar otherwise; read with ASM, none loaded.
        if ("jar".equals(toml.getScheme())) {
            FileSystems.newFileSystem(toml, Map.of());
        }
        List<ClassNode> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(Path.of(toml).getParent().getParent())) {
            for (Path file : files.filter(file -> file.toString().endsWith(".class")).toList()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                classes.add(node);
            }
        }
        String modClass = classes.stream().filter(node -> modId.equals(annotation(node, Mod.class))).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class")).name.replace('/', '.');
        mixinsApplied = MixinAgent.applyAll();
        System.out.println("Mixins applied: " + mixinsApplied);
        NeoForge.EVENT_BUS.addListener(ConsoleCommands::register);
        for (String host : HOST_INITS) {
            try {
                Class.forName(host).getMethod("init").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot run the host part's " + host + ".init()", e);
            }
        }
        Paraglider.loadPlugins(classes);
        IEventBus modBus = BusBuilder.builder().build();
        mod = new ModContainer(modId, modBus);
        ModList.get().add(mod);
        Class.forName(modClass).getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, mod);
    }

    /** The value of a class's annotation of that type, or null. */
    private static Object annotation(ClassNode node, Class<?> type) {
        for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
            if (annotation.desc.equals(Type.getDescriptor(type))) {
                return annotation.values == null ? "" : annotation.values.get(1);
            }
        }
        return null;
    }
}
