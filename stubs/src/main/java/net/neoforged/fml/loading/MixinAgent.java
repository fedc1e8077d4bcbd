// Stand-in for NeoForge's mixin launch plumbing: the Java agent applying the mods' [[mixins]], a plain replacement so this mod runs without the game.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.extensibility.IMixinConfig;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

/**
 * Applies the mixin configs named under [[mixins]] in each neoforge.mods.toml on the class path
 * from a Java agent that transforms every class as the JVM defines it, where NeoForge instead runs
 * Mixin inside its own launcher's transformers; premain must have run before applyAll, which loads
 * each mixin target so its mixins are merged at once.
 */
public final class MixinAgent {
    private static final String SKIP = "(java|javax|jdk|sun|com/sun|com/google|org/(spongepowered|objectweb|junit|apiguardian|opentest4j|apache/maven))/.*"
            + "|net/neoforged/fml/loading/Mixin.*";
    private static final List<IMixinConfig> CONFIGS = new ArrayList<>();
    static IMixinTransformerFactory factory;

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.valueOf(System.getProperty("mixin.side", "CLIENT")));
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            try (InputStream in = url.openStream()) {
                for (Config mixin : new TomlParser().parse(in).getOrElse("mixins", List.<Config>of())) {
                    Mixins.addConfiguration(mixin.get("config"));
                }
            }
        }
        for (var config : Mixins.getConfigs()) CONFIGS.add(config.getConfig());
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, Phase.INIT);
        gotoPhase.invoke(null, Phase.DEFAULT);
        IMixinTransformer transformer = factory.createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            public byte[] transform(ClassLoader l, String name, Class<?> c, ProtectionDomain d, byte[] bytes) {
                if (name.matches(SKIP)) return null;
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable t) {
                    // The JVM would swallow this and load the class unmixed: stop the run instead.
                    t.printStackTrace();
                    System.err.flush();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }

    public static void agentmain(String args, Instrumentation inst) throws Exception {
        premain(args, inst);
    }

    /** Loads every mixin target, so each mixin is applied now; returns how many mixin classes were merged into them. */
    public static int applyAll() throws ClassNotFoundException {
        Set<String> applied = new HashSet<>();
        for (IMixinConfig config : CONFIGS) {
            for (String target : config.getTargets()) {
                for (Method m : Class.forName(target, true, ClassLoader.getSystemClassLoader()).getDeclaredMethods()) {
                    MixinMerged merged = m.getAnnotation(MixinMerged.class);
                    if (merged != null) applied.add(merged.mixin());
                }
            }
        }
        return applied.size();
    }
}
