/*
 * Refunds stamina after a perfect parry by one of three parry skills, but only inside a guard
 * scope opened by withGuardTransaction. The wrapper pushes the player and skill onto a per-thread
 * stack while the supplied guard logic runs. refundIfPerfect acts only while a frame for the same
 * player and skill is innermost. It reads the skill's last-active data key, consumes a value of 0
 * and restores the configured refund amount. LAST_REFUND_TICKS limits refunds to one per tick for
 * each skill and player, and the clear methods drop that history.
 */
package com.lorrilor.epicfightparaglidercompat.stamina;

import com.mojang.logging.LogUtils;
import com.lorrilor.epicfightparaglidercompat.config.CompatConfig;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.slf4j.Logger;

import yesman.epicfight.registry.entries.EpicFightSkillDataKeys;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataKey;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public final class PerfectParryBridge {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final ResourceLocation PARRYING = ResourceLocation.fromNamespaceAndPath("epicfight", "parrying");
    private static final ResourceLocation EFN_PARRY = ResourceLocation.fromNamespaceAndPath("efn", "efn_parry");
    private static final ResourceLocation MURASAMA_PARRY = ResourceLocation.fromNamespaceAndPath("efn", "murasama_parry");
    /**
     * Per player, the tick of the last refund for each parry skill id; the map holds weak keys on
     * the player object.
     */
    private static final Map<Player, Map<ResourceLocation, Integer>> LAST_REFUND_TICKS = new WeakHashMap<>();
    /**
     * Stack of open guard scopes on this thread. Nested calls push further frames, and the
     * ThreadLocal is removed once the outermost scope ends.
     */
    private static final ThreadLocal<Deque<GuardTransaction>> GUARD_TRANSACTIONS = new ThreadLocal<>();
    private static volatile DeferredHolder<SkillDataKey<?>, SkillDataKey<Integer>> efnLastActive;
    private static volatile boolean efnKeyFailureLogged;

    private PerfectParryBridge() {
    }

    /**
     * Returns the transaction's own result. The frame is popped in finally, so an exception cannot
     * leave a stale scope behind.
     */
    public static boolean withGuardTransaction(ServerPlayerPatch patch, Skill skill, BooleanSupplier transaction) {
        Player player = patch == null ? null : patch.getOriginal();
        Deque<GuardTransaction> stack = GUARD_TRANSACTIONS.get();
        if (stack == null) {
            stack = new ArrayDeque<>();
            GUARD_TRANSACTIONS.set(stack);
        }
        stack.push(new GuardTransaction(player, skill));
        try {
            return transaction.getAsBoolean();
        } finally {
            stack.pop();
            if (stack.isEmpty()) {
                GUARD_TRANSACTIONS.remove();
            }
        }
    }

    static void refundIfPerfect(SkillContainer container, ServerPlayerPatch patch) {
        if (container == null || patch == null) {
            return;
        }

        Player player = patch.getOriginal();
        Skill skill = container.getSkill();
        Deque<GuardTransaction> transactions = GUARD_TRANSACTIONS.get();
        GuardTransaction transaction = transactions == null ? null : transactions.peek();
        // Compares by identity and looks only at the innermost scope, so a nested guard for
        // another skill hides the outer one.
        if (transaction == null || transaction.player != player || transaction.skill != skill) {
            return;
        }
        ResourceLocation id = skill == null ? null : skill.getRegistryName();
        // Skips the client side, exempt players and any skill other than the three parry ids.
        if (!StaminaBridge.isIntegrationActive(player) || player.level().isClientSide()
                || StaminaBridge.isCostExempt(player) || id == null
                || (!PARRYING.equals(id) && !EFN_PARRY.equals(id)
                && !MURASAMA_PARRY.equals(id))) {
            return;
        }

        DeferredHolder<SkillDataKey<?>, SkillDataKey<Integer>> key = lastActiveKey(id);
        // A last-active value of exactly 0 is the only one that leads to a refund; any other
        // value, or a missing key, returns here.
        if (key == null || !container.getDataManager().hasData(key)
                || !Integer.valueOf(0).equals(container.getDataManager().getDataValue(key))) {
            return;
        }

        // The flag is consumed before the tick check, so a second trigger in the same tick still
        // clears it without paying again.
        container.getDataManager().setData(key, -1);
        // Refund at most once per tick for each parry skill.
        Map<ResourceLocation, Integer> playerTicks = LAST_REFUND_TICKS
                .computeIfAbsent(player, ignored -> new HashMap<>());
        // Example: parrying refunds at tickCount 120, and a second parrying trigger at 120 returns
        // here, while efn_parry at 120 or parrying at 121 still pays. The MIN_VALUE default lets
        // the first refund through.
        if (playerTicks.getOrDefault(id, Integer.MIN_VALUE) == player.tickCount) {
            return;
        }
        playerTicks.put(id, player.tickCount);
        StaminaBridge.restore(player, CompatConfig.parryingPerfectRefund());
    }

    private static DeferredHolder<SkillDataKey<?>, SkillDataKey<Integer>> lastActiveKey(ResourceLocation id) {
        if (PARRYING.equals(id)) {
            return EpicFightSkillDataKeys.LAST_ACTIVE;
        }
        // Any other id gives null, which refundIfPerfect treats as no refund.
        return EFN_PARRY.equals(id) || MURASAMA_PARRY.equals(id) ? efnLastActiveKey() : null;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static DeferredHolder<SkillDataKey<?>, SkillDataKey<Integer>> efnLastActiveKey() {
        DeferredHolder<SkillDataKey<?>, SkillDataKey<Integer>> cached = efnLastActive;
        if (cached != null) {
            return cached;
        }
        try {
            Class<?> owner = Class.forName("com.hm.efn.gameasset.EFNSKillDataKeys", false, PerfectParryBridge.class.getClassLoader());
            Field field = owner.getField("EFN_LAST_ACTIVE");
            // Read through reflection. A failure is not cached, so each later call retries, with a
            // single warning.
            cached = (DeferredHolder<SkillDataKey<?>, SkillDataKey<Integer>>) field.get(null);
            efnLastActive = cached;
            return cached;
        } catch (ReflectiveOperationException | LinkageError failure) {
            if (!efnKeyFailureLogged) {
                efnKeyFailureLogged = true;
                LOGGER.warn("Could not resolve Nightfall's perfect-parry data key; its refund is disabled", failure);
            }
            return null;
        }
    }

    static void clear(Player player) {
        LAST_REFUND_TICKS.remove(player);
    }

    static void clear() {
        LAST_REFUND_TICKS.clear();
    }

    private record GuardTransaction(Player player, Skill skill) {
    }
}
