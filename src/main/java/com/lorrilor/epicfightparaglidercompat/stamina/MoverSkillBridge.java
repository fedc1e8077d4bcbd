/*
 * Charges stamina for two Epic Fight mover skills and disables a skill when the player cannot pay,
 * by rewriting that skill's synced data. After each server player tick, processPlayer reads the
 * MOVER slot and routes to the phantom or spider handler. acceptPhantomActivation is a separate
 * entry point: it charges when the skill is used and blocks the skill if the charge fails.
 * PHANTOM_BLOCKED records which players this class blocked, so clearPlayer can undo only its own
 * changes; it runs on logout, when integration is inactive or when the patch is missing.
 * initialize must be called to register the tick, logout and server-stop listeners.
 */
package com.lorrilor.epicfightparaglidercompat.stamina;

import com.mojang.logging.LogUtils;
import com.lorrilor.epicfightparaglidercompat.config.CostResolver;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.slf4j.Logger;

import yesman.epicfight.registry.entries.EpicFightSkillDataKeys;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataKey;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public final class MoverSkillBridge {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final ResourceLocation PHANTOM_ASCENT = ResourceLocation.fromNamespaceAndPath("epicfight", "phantom_ascent");
    private static final ResourceLocation SPIDER_TECHNIQUES = ResourceLocation.fromNamespaceAndPath("wom", "spider_techniques");
    /**
     * Sentinel jump count (536,870,911) written while phantom ascent is blocked. processPhantom
     * compares against it so the value is re-synced only when something else has changed it.
     */
    private static final int BLOCKED_JUMP_COUNT = Integer.MAX_VALUE / 4;
    /**
     * Both maps hold weak keys on the player object and are also cleared on logout and server
     * stop. clearPlayer checks whether an entry is present, not what Boolean it holds.
     */
    private static final Map<ServerPlayer, Boolean> PHANTOM_BLOCKED = new WeakHashMap<>();
    private static final Map<ServerPlayer, Boolean> SPIDER_ACTIVE = new WeakHashMap<>();
    /**
     * Resolved lazily by reflection from an optional mod; it stays null until a lookup succeeds.
     */
    private static volatile SpiderKeys spiderKeys;
    private static volatile boolean spiderKeyFailureLogged;

    private MoverSkillBridge() {
    }

    public static void initialize() {
        NeoForge.EVENT_BUS.addListener(MoverSkillBridge::afterPlayerTick);
        NeoForge.EVENT_BUS.addListener(MoverSkillBridge::onLogout);
        NeoForge.EVENT_BUS.addListener(MoverSkillBridge::onServerStop);
    }

    private static void afterPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            processPlayer(player);
        }
    }

    /**
     * When the equipped skill is neither phantom ascent nor spider techniques, that skill's map
     * entry is dropped without writing any skill data.
     */
    static void processPlayer(ServerPlayer player) {
        if (!StaminaBridge.isIntegrationActive(player)) {
            clearPlayer(player);
            return;
        }

        ServerPlayerPatch patch = EpicFightCapabilities.getServerPlayerPatch(player);
        if (patch == null) {
            clearPlayer(player);
            return;
        }

        SkillContainer mover = patch.getSkill(SkillSlots.MOVER);
        Skill skill = mover == null ? null : mover.getSkill();
        if (isPhantom(skill)) {
            processPhantom(player, mover);
        } else {
            PHANTOM_BLOCKED.remove(player);
        }

        if (isSpider(skill)) {
            processSpider(player, mover);
        } else {
            SPIDER_ACTIVE.remove(player);
        }
    }

    public static boolean isPhantom(Skill skill) {
        return skill != null && PHANTOM_ASCENT.equals(skill.getRegistryName());
    }

    public static boolean isSpider(Skill skill) {
        return skill != null && SPIDER_TECHNIQUES.equals(skill.getRegistryName());
    }

    public static void acceptPhantomActivation(ServerPlayer player, SkillContainer container) {
        // Acts only on an armed activation: the skill must be phantom ascent, carry both data
        // keys, and have PROTECT_NEXT_FALL set to true.
        if (!StaminaBridge.isIntegrationActive(player) || container == null
                || !isPhantom(container.getSkill())
                || !container.getDataManager().hasData(EpicFightSkillDataKeys.PROTECT_NEXT_FALL)
                || !container.getDataManager().hasData(EpicFightSkillDataKeys.JUMP_COUNT)
                || !Boolean.TRUE.equals(container.getDataManager().getDataValue(EpicFightSkillDataKeys.PROTECT_NEXT_FALL))) {
            return;
        }

        // A negative cost means the skill is not charged, so nothing is spent or blocked; a cost
        // of 0 still goes through spend.
        int cost = CostResolver.skillCost(player, container.getSkill());
        // If the spend fails, the skill is blocked at once rather than on the next tick in
        // processPhantom.
        if (cost >= 0 && !StaminaBridge.spend(player, cost, false)) {
            blockPhantom(player, container);
        }
    }

    private static void processPhantom(ServerPlayer player, SkillContainer container) {
        if (!container.getDataManager().hasData(EpicFightSkillDataKeys.PROTECT_NEXT_FALL)
                || !container.getDataManager().hasData(EpicFightSkillDataKeys.JUMP_COUNT)) {
            return;
        }

        int cost = CostResolver.skillCost(player, container.getSkill());
        // Charging is turned off for this skill: undo a block this class set earlier, otherwise
        // leave the data alone.
        if (cost < 0) {
            if (PHANTOM_BLOCKED.remove(player) != null) {
                setPhantomBlocked(container, false);
            }
            return;
        }

        // Affordable or free: an existing block is lifted only once the player is on the ground. A
        // player who regains stamina in mid-air therefore stays blocked until landing.
        if (cost <= 0 || StaminaBridge.canSpend(player, cost)) {
            if (PHANTOM_BLOCKED.getOrDefault(player, false) && player.onGround()) {
                setPhantomBlocked(container, false);
                PHANTOM_BLOCKED.remove(player);
            }
            return;
        }

        // Unaffordable: fall protection is dropped only while grounded, and the jump count is
        // pinned to the sentinel. Each write is skipped when the value already matches, which
        // avoids a sync every tick.
        if (player.onGround() && Boolean.TRUE.equals(container.getDataManager().getDataValue(EpicFightSkillDataKeys.PROTECT_NEXT_FALL))) {
            container.getDataManager().setDataSync(EpicFightSkillDataKeys.PROTECT_NEXT_FALL, false);
        }
        if ((int) container.getDataManager().getDataValue(EpicFightSkillDataKeys.JUMP_COUNT) != BLOCKED_JUMP_COUNT) {
            container.getDataManager().setDataSync(EpicFightSkillDataKeys.JUMP_COUNT, BLOCKED_JUMP_COUNT);
        }
        PHANTOM_BLOCKED.put(player, true);
    }

    private static void blockPhantom(ServerPlayer player, SkillContainer container) {
        setPhantomBlocked(container, true);
        PHANTOM_BLOCKED.put(player, true);
        // Clamps upward speed to zero and keeps horizontal motion: a vertical speed of 0.42
        // becomes 0.0, while -0.3 is kept.
        Vec3 movement = player.getDeltaMovement();
        player.setDeltaMovement(movement.x, Math.min(0.0D, movement.y), movement.z);
    }

    private static void setPhantomBlocked(SkillContainer container, boolean blocked) {
        // Both states clear fall protection; only the jump count differs, with the sentinel when
        // blocked and 0 when released.
        container.getDataManager().setDataSync(EpicFightSkillDataKeys.PROTECT_NEXT_FALL, false);
        container.getDataManager().setDataSync(EpicFightSkillDataKeys.JUMP_COUNT, blocked ? BLOCKED_JUMP_COUNT : 0);
    }

    private static void processSpider(ServerPlayer player, SkillContainer container) {
        SpiderKeys keys = spiderKeys();
        if (keys == null || !container.getDataManager().hasData(keys.wallGlide)
                || !container.getDataManager().hasData(keys.wallRunning)) {
            return;
        }

        // Spider techniques count as active while wall gliding or while wall running is above -2.
        boolean active = Boolean.TRUE.equals(container.getDataManager().getDataValue(keys.wallGlide))
                || (int) container.getDataManager().getDataValue(keys.wallRunning) > -2;
        // Negative cost: state is recorded only, and nothing is charged or cancelled.
        if (CostResolver.skillCost(player, container.getSkill()) < 0) {
            SPIDER_ACTIVE.put(player, active);
            return;
        }

        // spendConfiguredOnce decides whether this use is paid. On failure both modes are
        // cancelled; -3 is below the -2 threshold, so the next tick reads the skill as inactive.
        if (active && !StaminaBridge.spendConfiguredOnce(player, container.getSkill())) {
            container.getDataManager().setDataSync(keys.wallGlide, false);
            container.getDataManager().setDataSync(keys.wallRunning, -3);
            active = false;
        }
        SPIDER_ACTIVE.put(player, active);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static SpiderKeys spiderKeys() {
        SpiderKeys cached = spiderKeys;
        if (cached != null) {
            return cached;
        }
        try {
            // Loads the key holder class without running its static initializer; reading the
            // static fields below triggers initialization.
            Class<?> owner = Class.forName("reascer.wom.skill.WOMSkillDataKeys", false, MoverSkillBridge.class.getClassLoader());
            Field glide = owner.getField("WALL_GLIDE");
            Field running = owner.getField("WALL_RUNNING");
            cached = new SpiderKeys(
                    (DeferredHolder<SkillDataKey<?>, SkillDataKey<Boolean>>) glide.get(null),
                    (DeferredHolder<SkillDataKey<?>, SkillDataKey<Integer>>) running.get(null)
            );
            spiderKeys = cached;
            return cached;
        } catch (ReflectiveOperationException | LinkageError failure) {
            if (!spiderKeyFailureLogged) {
                spiderKeyFailureLogged = true;
                LOGGER.warn("Could not resolve WoM Spider Techniques data keys; mover fallback is disabled", failure);
            }
            return null;
        }
    }

    private static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            clearPlayer(player);
        }
    }

    /**
     * Drops every tracked player without touching skill data and clears all configured payments
     * held by StaminaBridge.
     */
    private static void onServerStop(ServerStoppedEvent event) {
        PHANTOM_BLOCKED.clear();
        SPIDER_ACTIVE.clear();
        StaminaBridge.clearConfiguredPayments();
    }

    private static void clearPlayer(ServerPlayer player) {
        // Skill data is reset only for players this class blocked; otherwise phantom ascent's own
        // jump state is left as it is.
        if (PHANTOM_BLOCKED.remove(player) != null) {
            resetBlockedPhantom(player);
        }
        SPIDER_ACTIVE.remove(player);
        StaminaBridge.clearConfiguredPayments(player);
    }

    /**
     * Re-reads the slot because the mover skill may have changed since the block. The reset
     * applies only if phantom ascent is still equipped with both keys.
     */
    private static void resetBlockedPhantom(ServerPlayer player) {
        ServerPlayerPatch patch = EpicFightCapabilities.getServerPlayerPatch(player);
        SkillContainer mover = patch == null ? null : patch.getSkill(SkillSlots.MOVER);
        if (mover != null && isPhantom(mover.getSkill())
                && mover.getDataManager().hasData(EpicFightSkillDataKeys.PROTECT_NEXT_FALL)
                && mover.getDataManager().hasData(EpicFightSkillDataKeys.JUMP_COUNT)) {
            setPhantomBlocked(mover, false);
        }
    }

    private record SpiderKeys(
            DeferredHolder<SkillDataKey<?>, SkillDataKey<Boolean>> wallGlide,
            DeferredHolder<SkillDataKey<?>, SkillDataKey<Integer>> wallRunning
    ) {
    }
}
