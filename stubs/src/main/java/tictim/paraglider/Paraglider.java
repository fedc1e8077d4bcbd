// Stand-in for Paraglider's mod class: its states and connections from the plugins, plugin discovery and the per-tick movement update, a plain replacement so this mod runs without the game.
package tictim.paraglider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.commands.PlayerStatus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.objectweb.asm.tree.ClassNode;

import tictim.paraglider.api.movement.Movement;
import tictim.paraglider.api.movement.MovementPlugin;
import tictim.paraglider.api.movement.ParagliderPlayerStates;
import tictim.paraglider.api.movement.PlayerState;
import tictim.paraglider.api.stamina.Stamina;
import tictim.paraglider.impl.movement.PlayerMovement;

public final class Paraglider implements MovementPlugin {
    private static final String PLUGIN = "Ltictim/paraglider/api/plugin/ParagliderPlugin;";
    private static final Map<ResourceLocation, PlayerState> STATES = new HashMap<>();
    private static final Map<ResourceLocation, List<Connection>> CONNECTIONS = new HashMap<>();

    public record Connection(ResourceLocation to, Predicate<Movement> condition, double priority) {
    }

    static {
        register(new Paraglider());
    }

    public static void init() {
        NeoForge.EVENT_BUS.addListener(PlayerTickEvent.Pre.class, event -> PlayerMovement.of(event.getEntity()).update());
        PlayerStatus.LINES.add(player -> {
            PlayerMovement movement = PlayerMovement.of(player);
            Stamina stamina = movement.stamina;
            return "Paraglider stamina " + n(stamina.stamina()) + "/" + n(stamina.maxStamina())
                    + " (+" + n(stamina.extraStamina()) + " extra), " + (stamina.isDepleted() ? "depleted" : "not depleted")
                    + ", recovery delay " + movement.recoveryDelay() + ", state " + movement.state().id();
        });
    }

    /** Paraglider's plugin discovery: the loaded mods' classes (read by the loader with ASM) annotated @ParagliderPlugin. */
    public static void loadPlugins(Collection<ClassNode> classes) throws ReflectiveOperationException {
        for (ClassNode node : classes) {
            if (node.invisibleAnnotations != null && node.invisibleAnnotations.stream().anyMatch(a -> a.desc.equals(PLUGIN))) {
                register((MovementPlugin) Class.forName(node.name.replace('/', '.')).getConstructor().newInstance());
            }
        }
    }

    public static void register(MovementPlugin plugin) {
        plugin.registerNewStates((id, staminaDelta, flags) -> STATES.put(id, new PlayerState(id, staminaDelta, 10, Set.of(flags))));
        plugin.registerStateConnections((from, to, condition, priority) -> {
            List<Connection> connections = CONNECTIONS.computeIfAbsent(from, id -> new ArrayList<>());
            connections.add(new Connection(to, condition, priority));
            connections.sort((a, b) -> Double.compare(b.priority(), a.priority()));
        });
    }

    public static PlayerState state(ResourceLocation id) {
        return STATES.get(id);
    }

    /** The connections out of a state, highest priority first. */
    public static List<Connection> connections(ResourceLocation from) {
        return CONNECTIONS.getOrDefault(from, List.of());
    }

    private static String n(double value) {
        return String.format(java.util.Locale.ROOT, "%.1f", value);
    }

    /** Paraglider's own states: idle regenerates 20 a tick, midair neither spends nor regenerates. */
    @Override
    public void registerNewStates(PlayerStateRegister register) {
        register.register(ParagliderPlayerStates.IDLE, 20.0D);
        register.register(ParagliderPlayerStates.MIDAIR, 0.0D);
    }

    @Override
    public void registerStateConnections(PlayerStateConnectionRegister register) {
        register.connect(ParagliderPlayerStates.IDLE, ParagliderPlayerStates.MIDAIR, movement -> !movement.player().onGround(), 1.0D);
    }
}
