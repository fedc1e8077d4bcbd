/*
 * Ties the Gliders mod's glider to Paraglider stamina: a server post-tick listener closes an
 * active glider once its player is exhausted, and predicates called from elsewhere decide whether
 * a player drains stamina, may toggle the glider open, keeps glider physics or keeps the gliding
 * state. The delta and recovery-delay hooks change values only for the vc_gliding state and pass
 * every other state through. Gliders classes and members are found by reflection on first use and
 * cached in a GlidersApi record. Any reflective failure clears that cache and marks resolution as
 * attempted, so the integration stays off for the rest of the process and only one warning is
 * logged. While no API is available, every predicate answers false, so nothing is drained or
 * blocked.
 */
package com.lorrilor.epicfightparaglidercompat.stamina;

import com.mojang.logging.LogUtils;
import com.lorrilor.epicfightparaglidercompat.config.CompatConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.slf4j.Logger;

import tictim.paraglider.api.movement.PlayerState;
import tictim.paraglider.api.stamina.Stamina;

/**
 * Couples VentureCraft Gliders' gliding state to Paraglider stamina.
 *
 * The Gliders members are resolved by reflection at runtime, once per process.
 * Any reflective failure disables the integration and is logged once.
 */
public final class GlidersStaminaBridge {
    /** Mod id of VentureCraft Gliders. */
    public static final String MOD_ID = "vc_gliders";

    public static final double NATIVE_DRAIN_PER_SECOND = 60.0D;

    public static final int NATIVE_RECOVERY_DELAY_TICKS = 10;

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Null both before the first resolution and after any failure; apiAttempted tells those two
     * cases apart.
     */
    private static volatile GlidersApi api;
    /**
     * Once true while api is null, every lookup returns null without retrying resolution.
     */
    private static volatile boolean apiAttempted;
    /**
     * Ensures only the first API failure produces a warning.
     */
    private static volatile boolean apiFailureLogged;
    /**
     * Perspective-reset failures have their own one-time debug log and do not disable the API.
     */
    private static volatile boolean povFailureLogged;

    private GlidersStaminaBridge() {}

    /** Registers the player tick listener. */
    public static void initialize() {
        // Listens to the Post phase at lowest priority, so the exhaustion check sees stamina after
        // the player's tick and after other listeners for that event.
        NeoForge.EVENT_BUS.addListener(
                EventPriority.LOWEST, false, PlayerTickEvent.Post.class, GlidersStaminaBridge::afterPlayerTick);
    }

    private static void afterPlayerTick(PlayerTickEvent.Post event) {
        // Client-side players are ignored, so forced closing happens only on the server.
        if (event.getEntity() instanceof ServerPlayer player) {
            processPlayer(player);
        }
    }

    /** Closes the glider of an exhausted player whose glider is still active. */
    static void processPlayer(ServerPlayer player) {
        // Config and stamina checks run before isGliderActive, so the reflective call is made only
        // for players who are already exhausted.
        if (shouldEnforce(player) && isGliderExhausted(player) && isGliderActive(player)) {
            forceClose(player);
        }
    }

    /** Whether the player is gliding and should drain stamina this tick. */
    public static boolean shouldDrain(Player player) {
        // Exhausted players never drain, which is also what lets the idle-to-gliding connection
        // stop holding.
        if (!shouldEnforce(player) || isGliderExhausted(player)) {
            return false;
        }
        GlidersApi resolved = api();
        if (resolved == null) {
            return false;
        }

        try {
            // Counts only an active glider that is not flying-blocked while the player is not in
            // ability flight.
            return resolved.isActuallyGliding(player);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError failure) {
            failApi("read active Gliders state", failure);
            return false;
        }
    }

    /** Replaces the per-tick stamina delta for the gliding state only. */
    public static double configuredStaminaDelta(PlayerState state, double original) {
        // Every state other than vc_gliding keeps its own delta.
        if (!GlidersMovementPlugin.GLIDING.equals(state.id())) {
            return original;
        }

        double perSecond = CompatConfig.glidersStaminaDrainPerSecond();
        // Converts a per-second cost to a negative per-tick delta at 20 ticks a second, e.g. 60
        // per second gives -3.0 per tick; zero, negative, NaN or infinite config values give 0.
        return perSecond > 0.0D && Double.isFinite(perSecond)
                ? -perSecond / 20.0D
                : 0.0D;
    }

    /** Replaces the recovery delay for the gliding state only. */
    public static int configuredRecoveryDelay(PlayerState state, int original) {
        // A negative configured delay is clamped, e.g. -5 becomes 0 ticks.
        return GlidersMovementPlugin.GLIDING.equals(state.id())
                ? Math.max(0, CompatConfig.glidersRecoveryDelayTicks())
                : original;
    }

    /** Whether a glider toggle packet from an exhausted player should be rejected. */
    public static boolean shouldBlockToggle(Object packetContext) {
        // A null context, a sender that is not a ServerPlayer, or a failed lookup all let the
        // packet through.
        ServerPlayer player = sender(packetContext);
        if (player == null || !shouldEnforce(player)) {
            return false;
        }
        GlidersApi resolved = api();
        if (resolved == null) {
            return false;
        }

        try {
            // An active glider can always be closed.
            return !resolved.isActive(player) && isGliderExhausted(player);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError failure) {
            failApi("read Gliders item component during deployment", failure);
            return false;
        }
    }

    /** Whether glider physics should be blocked for an exhausted player who is gliding. */
    public static boolean shouldBlockPhysics(LivingEntity entity) {
        // The cheap config and stamina checks come before any reflective call.
        if (!(entity instanceof Player player) || !shouldEnforce(player) || !isGliderExhausted(player)) {
            return false;
        }

        GlidersApi resolved = api();
        if (resolved == null) {
            return false;
        }

        try {
            return resolved.isActuallyGliding(player);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError failure) {
            failApi("gate Gliders physics", failure);
            return false;
        }
    }

    /** Whether the gliding state should be suppressed for an exhausted player. */
    public static boolean shouldSuppressGlideState(LivingEntity entity) {
        // Unlike shouldBlockPhysics, this does not ask whether the player is gliding; it holds for
        // any exhausted player once the API resolves, and calling api() here may trigger that
        // resolution.
        return entity instanceof Player player
                && shouldEnforce(player)
                && api() != null
                && isGliderExhausted(player);
    }

    /**
     * Enforcement needs a player, the feature enabled, a positive drain rate, an active stamina
     * integration and the Gliders mod loaded.
     */
    private static boolean shouldEnforce(Player player) {
        return player != null
                && CompatConfig.glidersStaminaEnabled()
                && CompatConfig.glidersStaminaDrainPerSecond() > 0.0D
                && StaminaBridge.isIntegrationActive(player)
                && ModList.get().isLoaded(MOD_ID);
    }

    /**
     * Stamina is read only while the integration is active; otherwise the player never counts as
     * exhausted.
     */
    private static boolean isGliderExhausted(Player player) {
        if (!StaminaBridge.isIntegrationActive(player)) {
            return false;
        }
        Stamina stamina = Stamina.get(player);
        // Depleted, or practically no stamina left.
        return stamina.isDepleted()
                || StaminaMath.available(stamina.stamina(), stamina.extraStamina()) <= StaminaMath.EPSILON;
    }

    /**
     * A missing API or a failed read reports the glider as inactive, which stops forced closing.
     */
    private static boolean isGliderActive(LivingEntity entity) {
        GlidersApi resolved = api();
        if (resolved == null) {
            return false;
        }

        try {
            return resolved.isActive(entity);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError failure) {
            failApi("read Gliders item component", failure);
            return false;
        }
    }

    /** Closes the glider and resets the client's perspective. */
    private static void forceClose(ServerPlayer player) {
        GlidersApi resolved = api();
        if (resolved == null) {
            return;
        }

        // If closing fails, the API is disabled and the perspective reset is skipped.
        try {
            resolved.closeState(player);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError failure) {
            failApi("close an exhausted glider", failure);
            return;
        }

        // A perspective failure leaves the glider closed and the API enabled.
        try {
            resolved.resetPerspective(player);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError failure) {
            if (!povFailureLogged) {
                povFailureLogged = true;
                LOGGER.debug("Could not reset the exhausted glider's client perspective", failure);
            }
        }
    }

    /**
     * The packet context's type is unknown here, so its sender is found through a public
     * no-argument method named sender on its runtime class; a failure disables the whole
     * integration.
     */
    private static ServerPlayer sender(Object context) {
        if (context == null) {
            return null;
        }

        try {
            Object player = context.getClass().getMethod("sender").invoke(context);
            return player instanceof ServerPlayer server ? server : null;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError failure) {
            failApi("read Gliders packet sender", failure);
            return null;
        }
    }

    /**
     * Lazy resolution with double-checked locking; the volatile fields let the fast path run
     * without the lock.
     */
    private static GlidersApi api() {
        GlidersApi cached = api;
        if (cached != null) {
            return cached;
        }
        // When the mod is not loaded, null is returned without marking an attempt.
        if (apiAttempted || !ModList.get().isLoaded(MOD_ID)) {
            return null;
        }

        // The lock ensures only one thread runs GlidersApi.resolve.
        synchronized (GlidersStaminaBridge.class) {
            if (api != null) {
                return api;
            }
            if (apiAttempted) {
                return null;
            }

            // Marked before resolving, so a resolution that throws is never retried.
            apiAttempted = true;
            try {
                api = GlidersApi.resolve();
                LOGGER.info("VentureCraft Gliders stamina integration enabled.");
                return api;
            } catch (ReflectiveOperationException | RuntimeException | LinkageError failure) {
                failApi("initialize VentureCraft Gliders 1.1.8 compatibility", failure);
                return null;
            }
        }
    }

    private static void failApi(String operation, Throwable failure) {
        // A failed API stays disabled for the rest of the process.
        api = null;
        apiAttempted = true;
        // When Method.invoke wrapped an exception, the log shows the underlying cause instead of
        // the wrapper.
        if (!apiFailureLogged) {
            apiFailureLogged = true;
            LOGGER.warn(
                    "Could not {}; VentureCraft Gliders stamina compatibility is disabled",
                    operation,
                    failure instanceof InvocationTargetException invocation && invocation.getCause() != null
                            ? invocation.getCause()
                            : failure);
        }
    }

    /**
     * curios and networkHandler are the receivers for firstGlider and sendToClient; every other
     * method is invoked statically with a null receiver.
     */
    private record GlidersApi(
            Object curios,
            Method firstGlider,
            Method isActive,
            Method isFlyingBlocked,
            Method isEnabled,
            Method setGlide,
            Method setIsGliding,
            Method setLightningTimer,
            Constructor<?> povConstructor,
            Object networkHandler,
            Method sendToClient) {

        /**
         * Loads and initializes each class through this bridge's class loader; any missing class
         * or member throws, and the caller then disables the integration.
         */
        static GlidersApi resolve() throws ReflectiveOperationException {
            ClassLoader loader = GlidersStaminaBridge.class.getClassLoader();
            Class<?> gliderUtil = Class.forName("net.venturecraft.gliders.util.GliderUtil", true, loader);
            Class<?> curiosType = Class.forName(
                    "net.venturecraft.gliders.common.compat.trinket.CuriosTrinketsUtil", true, loader);
            Class<?> gliderItem = Class.forName(
                    "net.venturecraft.gliders.common.item.GliderItem", true, loader);
            Class<?> gliderData = Class.forName("net.venturecraft.gliders.data.GliderData", true, loader);
            Class<?> pov = Class.forName("net.venturecraft.gliders.network.MessagePOV", true, loader);
            Class<?> network = Class.forName("commonnetwork.api.Network", true, loader);

            Object curios = curiosType.getMethod("getInstance").invoke(null);
            Object networkHandler = network.getMethod("getNetworkHandler").invoke(null);
            // sendToClient is matched by name and shape rather than exact types: the first public
            // two-parameter overload whose second parameter accepts a ServerPlayer.
            Method sendToClient = Arrays.stream(networkHandler.getClass().getMethods())
                    .filter(method -> method.getName().equals("sendToClient")
                            && method.getParameterCount() == 2
                            && ServerPlayer.class.isAssignableFrom(method.getParameterTypes()[1]))
                    .findFirst()
                    .orElseThrow(() -> new NoSuchMethodException("NetworkHandler.sendToClient"));

            return new GlidersApi(
                    curios,
                    curiosType.getMethod("getFirstFoundGlider", LivingEntity.class),
                    gliderUtil.getMethod("isGliderActive", LivingEntity.class),
                    gliderUtil.getMethod("isFlyingBlocked", LivingEntity.class),
                    gliderItem.getMethod("isGlidingEnabled", ItemStack.class),
                    gliderItem.getMethod("setGlide", ItemStack.class, boolean.class),
                    gliderData.getMethod("setIsGliding", LivingEntity.class, boolean.class),
                    gliderData.getMethod("setLightningTimer", LivingEntity.class, int.class),
                    pov.getConstructor(String.class),
                    networkHandler,
                    sendToClient);
        }

        boolean isActive(LivingEntity entity) throws ReflectiveOperationException {
            return (boolean) isActive.invoke(null, entity);
        }

        /**
         * Blocked flight and ability flight such as creative flying both keep an active glider
         * from counting as gliding.
         */
        boolean isActuallyGliding(Player player) throws ReflectiveOperationException {
            return isActive(player)
                    && !(boolean) isFlyingBlocked.invoke(null, player)
                    && !player.getAbilities().flying;
        }

        void closeState(ServerPlayer player) throws ReflectiveOperationException {
            // The item's glide flag is cleared only for a non-empty, glide-enabled stack, while
            // the player's gliding flag and lightning timer are reset in every case.
            ItemStack stack = (ItemStack) firstGlider.invoke(curios, player);
            if (stack != null && !stack.isEmpty() && (boolean) isEnabled.invoke(null, stack)) {
                setGlide.invoke(null, stack, false);
            }
            setIsGliding.invoke(null, player, false);
            setLightningTimer.invoke(null, player, 0);
        }

        void resetPerspective(ServerPlayer player) throws ReflectiveOperationException {
            // Sends this player a new POV message built from an empty string.
            sendToClient.invoke(networkHandler, povConstructor.newInstance(""), player);
        }
    }
}
