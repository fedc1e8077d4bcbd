/*
 * Charges stamina for vanilla attacks that Epic Fight does not already bill. There are three
 * paths: entity hits caught by the AttackEntityEvent listener, missed swings reported by the
 * client through a payload, and Better Combat attacks wrapped by runBetterCombatAttack. Each path
 * checks that StaminaBridge integration is active, then checks the player's state, then pays
 * through commitCost. A per-thread stack marks the players inside an already paid Better Combat
 * attack, so that hits fired during that attack are not charged twice. Two weak maps hold the tick
 * of each player's last accepted air or Better Combat attempt and rate-limit those attempts.
 */
package com.lorrilor.epicfightparaglidercompat.stamina;

import com.lorrilor.epicfightparaglidercompat.config.CostResolver;
import com.lorrilor.epicfightparaglidercompat.mixin.ServerPlayerGameModeAccessor;
import com.lorrilor.epicfightparaglidercompat.network.VanillaAirAttackPayload;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * Owns vanilla attack paths that Epic Fight stamina does not already govern.
 */
public final class VanillaAttackBridge {

    /**
     * Values are the player's tickCount at the last accepted attempt. Weak keys let entries go
     * once a player object is no longer referenced elsewhere.
     */
    private static final Map<ServerPlayer, Integer> LAST_AIR_ATTACK = new WeakHashMap<>();
    private static final Map<ServerPlayer, Integer> LAST_BETTER_COMBAT_ATTACK = new WeakHashMap<>();
    /**
     * A stack rather than a single field allows nested runs. Being per-thread, an attack running
     * on one thread never exempts hits evaluated on another.
     */
    private static final ThreadLocal<Deque<ServerPlayer>> BETTER_COMBAT_SCOPE =
            ThreadLocal.withInitial(ArrayDeque::new);

    private VanillaAttackBridge() {}

    public static void initialize(IEventBus modBus) {
        modBus.addListener(VanillaAttackBridge::registerPayload);
        NeoForge.EVENT_BUS.addListener(VanillaAttackBridge::onAttackEntity);
        NeoForge.EVENT_BUS.addListener(VanillaAttackBridge::onLogout);
        NeoForge.EVENT_BUS.addListener(VanillaAttackBridge::onServerStop);
    }

    private static void registerPayload(RegisterPayloadHandlersEvent event) {
        // The handler queues commitAirAttack with enqueueWork rather than running it inline, and
        // ignores its boolean result.
        event.registrar("1").playToServer(
                VanillaAirAttackPayload.TYPE,
                VanillaAirAttackPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    if (context.player() instanceof ServerPlayer player) commitAirAttack(player);
                }));
    }

    /** Client-side cost gate using the permissive stamina predicate. */
    public static boolean canPredictAttack(Player player) {
        // Prediction passes when integration is off, when the player is exempt, or when the
        // permissive predicate allows the basic attack cost.
        return !StaminaBridge.isIntegrationActive(player)
                || StaminaBridge.isCostExempt(player)
                || StaminaBridge.canStartPermissive(player, attackCost(player));
    }

    /** Server-side cost gate for actually-resolved vanilla hits. */
    public static boolean commitVanillaHit(ServerPlayer player) {
        if (!StaminaBridge.isIntegrationActive(player)) return true;
        if (insideBetterCombatAttack(player)) return true; // Better Combat commits before firing.
        ServerPlayerPatch patch = EpicFightCapabilities.getServerPlayerPatch(player);
        if (patch != null && patch.getEpicFightDamageSource() != null) return true; // Epic Fight paid.
        // canAct is checked first, so stamina is never spent for a player who cannot act.
        return canAct(player) && commitCost(player);
    }

    /** Server-side cost gate for failed air/miss attempts. */
    public static boolean commitAirAttack(ServerPlayer player) {
        // Block breaking and aiming at a block are excluded, so swings spent mining or hitting
        // blocks are never charged as air attacks.
        if (!StaminaBridge.isIntegrationActive(player) || !canAct(player) || isEpicFightMode(player)
                || ((ServerPlayerGameModeAccessor) player.gameMode).epgpc$isDestroyingBlock()
                || targetsBlock(player)) return false;

        int interval = player.gameMode.isCreative() ? 1 : 10; // Minimum ticks between charged air attacks.
        // The slot is recorded before paying, so a failed payment still blocks retries for the
        // interval. With a last attempt at tick 100 and an interval of 10, tick 109 is refused and
        // tick 110 is accepted.
        if (!takeAttemptSlot(LAST_AIR_ATTACK, player, interval)) return false;
        return commitCost(player);
    }

    /** Looking at a block within reach is not an air attack. */
    public static boolean targetsBlock(Player player) {
        // The ray uses the player's block reach and partial tick 1.0, and does not stop at fluids.
        return player.pick(player.blockInteractionRange(), 1.0F, false).getType() == HitResult.Type.BLOCK;
    }

    /** Pays the attack cost before running the Better Combat attack. */
    public static boolean runBetterCombatAttack(ServerPlayer player, Runnable attack) {
        if (!StaminaBridge.isIntegrationActive(player)) {
            attack.run();
            return true;
        }
        // An interval of 1 allows one charged Better Combat attack per tick: a second call in the
        // same tick gives a gap of 0, which is below 1.
        if (!canAct(player) || isEpicFightMode(player)
                || !takeAttemptSlot(LAST_BETTER_COMBAT_ATTACK, player, 1)
                || !commitCost(player)) return false;

        Deque<ServerPlayer> scope = BETTER_COMBAT_SCOPE.get();
        scope.push(player);
        try {
            attack.run();
            return true;
        } finally {
            scope.pop();
            if (scope.isEmpty()) BETTER_COMBAT_SCOPE.remove();
        }
    }

    private static boolean insideBetterCombatAttack(ServerPlayer player) {
        // get() creates an empty deque when none exists, which is why an empty deque is removed
        // again below.
        Deque<ServerPlayer> scope = BETTER_COMBAT_SCOPE.get();
        // Players are compared by identity, not equals.
        boolean active = scope.stream().anyMatch(candidate -> candidate == player);
        if (scope.isEmpty()) BETTER_COMBAT_SCOPE.remove();
        return active;
    }

    private static boolean canAct(ServerPlayer player) {
        return player.isAlive() && !player.isRemoved() && !player.isSpectator()
                && !player.isSleeping() && !player.isUsingItem()
                && player.getMainHandItem().isItemEnabled(player.level().enabledFeatures());
    }

    private static boolean isEpicFightMode(ServerPlayer player) {
        ServerPlayerPatch patch = EpicFightCapabilities.getServerPlayerPatch(player);
        return patch != null && patch.isEpicFightMode();
    }

    private static int attackCost(Player player) {
        return CostResolver.attackCost(player, CostResolver.AttackKind.BASIC);
    }

    private static boolean commitCost(ServerPlayer player) {
        if (StaminaBridge.isCostExempt(player)) return true;
        int cost = attackCost(player);
        return StaminaBridge.canStartPermissive(player, cost) && StaminaBridge.spend(player, cost, true);
    }

    private static boolean takeAttemptSlot(Map<ServerPlayer, Integer> clock,
                                           ServerPlayer player, int interval) {
        int now = player.tickCount;
        Integer previous = clock.get(player);
        // If tickCount is now below the stored tick, the gap is ignored and the slot is granted.
        // The long cast keeps the subtraction from overflowing.
        if (previous != null && now >= previous && now - (long) previous < interval) return false;
        clock.put(player, now);
        return true;
    }

    private static void onAttackEntity(AttackEntityEvent event) {
        // Cancelling the event stops the hit whenever the cost cannot be committed.
        if (event.getEntity() instanceof ServerPlayer player && !commitVanillaHit(player)) event.setCanceled(true);
    }

    private static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        LAST_AIR_ATTACK.remove(event.getEntity());
        LAST_BETTER_COMBAT_ATTACK.remove(event.getEntity());
    }

    private static void onServerStop(ServerStoppedEvent event) {
        LAST_AIR_ATTACK.clear();
        LAST_BETTER_COMBAT_ATTACK.clear();
        // ThreadLocal.remove clears only the stop-handling thread's stack.
        BETTER_COMBAT_SCOPE.remove();
    }
}
