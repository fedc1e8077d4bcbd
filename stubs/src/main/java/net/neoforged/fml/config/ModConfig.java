// Stand-in for FML's ModConfig: one config file of a mod, loaded from a folder and reloaded on hand edits, a plain replacement so this mod runs without the game.
package net.neoforged.fml.config;

import java.nio.file.Path;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    private final Type type;
    private final ModConfigSpec spec;
    private final String fileName;
    private final IEventBus modBus;

    public ModConfig(Type type, ModConfigSpec spec, String fileName, IEventBus modBus) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
        this.modBus = modBus;
    }

    public Type getType() {
        return type;
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    public String getFileName() {
        return fileName;
    }

    public void load(Path folder) {
        spec.load(folder.resolve(fileName));
        modBus.post(new ModConfigEvent.Loading(this));
    }

    // Called on the game thread each tick and before each console command: a hand edit of the file is reloaded.
    public void checkForChanges() {
        if (spec.reloadIfChanged()) {
            modBus.post(new ModConfigEvent.Reloading(this));
        }
    }

    public enum Type { COMMON, CLIENT, SERVER, STARTUP }
}
