package com.lorrilor.epicfightparaglidercompat.stamina;

import com.lorrilor.epicfightparaglidercompat.config.CostResolver;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Charges stamina for Cataclysm's held-item abilities, at most once per use of a stack.
 */
public final class CataclysmAbilityBridge {
    /**
     * Receipts are kept per thread, so each thread that calls in has its own map. Weak keys mean a
     * receipt never keeps its player reachable.
     */
    private static final ThreadLocal<Map<Player, UseReceipt>> USES =
            ThreadLocal.withInitial(WeakHashMap::new);

    private CataclysmAbilityBridge() {}

    /**
     * Starts a fresh receipt for the player's current held-item use.
     * The supplied stack must be the exact instance passed to vanilla use logic.
     */
    public static void beginUse(Player player, ItemStack stack) {
        // Replaces any earlier receipt for this player, which drops its cached paid or denied
        // decision.
        if (ownsEligibility(player)) {
            USES.get().put(player, new UseReceipt(stack));
        }
    }

    /**
     * Marks the receipt for this stack as releasing. A new receipt is created when
     * none exists, the stack differs, or the current receipt is already releasing.
     */
    public static void beginRelease(LivingEntity entity, ItemStack stack) {
        if (!(entity instanceof Player player) || !ownsEligibility(player)) {
            return;
        }

        UseReceipt receipt = USES.get().get(player);
        // Stacks are compared by identity, not contents. A receipt that is already releasing is
        // replaced, so a second release of the same stack starts with a fresh charge decision.
        if (receipt == null || receipt.stack != stack || receipt.releasing) {
            receipt = new UseReceipt(stack);
            USES.get().put(player, receipt);
        }
        receipt.releasing = true;
    }

    /** Clears the receipt only if it belongs to the same stack. */
    public static void endRelease(LivingEntity entity, ItemStack stack) {
        if (!(entity instanceof Player player) || !ownsEligibility(player)) {
            return;
        }

        UseReceipt receipt = USES.get().get(player);
        // A release for a different stack instance leaves the current receipt in place.
        if (receipt != null && receipt.stack == stack) {
            USES.get().remove(player);
        }
    }

    /**
     * Charges a fixed-cost ability at most once. The decision is cached in the
     * player's receipt until that receipt is replaced or cleared.
     */
    public static boolean payOnce(LivingEntity entity) {
        // Players without a local stamina view are never charged and always allowed.
        if (!(entity instanceof Player player) || !ownsEligibility(player)) {
            return true;
        }

        UseReceipt receipt = USES.get().get(player);
        if (receipt == null) {
            // Without a prior beginUse, the receipt is bound to whatever item the player is using
            // now, which may be an empty stack.
            receipt = new UseReceipt(player.getUseItem());
            USES.get().put(player, receipt);
        }

        if (receipt.paid) {
            return true;
        }
        // A denial is cached as well, so the charge is not retried for this receipt even after
        // stamina recovers.
        if (receipt.denied) {
            return false;
        }

        receipt.paid = pay(player, receipt.stack);
        receipt.denied = !receipt.paid;
        return receipt.paid;
    }

    /** Charges the ability of the item in the main hand. */
    public static boolean pay(Player player) {
        return pay(player, player.getMainHandItem());
    }

    /** Charges the exact stack that is entering the current use session. */
    public static boolean pay(Player player, ItemStack stack) {
        if (!ownsEligibility(player)) {
            return true;
        }

        int cost = CostResolver.innateCost(player, stack);
        // The client only checks the cost; the server actually spends it.
        return StaminaBridge.canStartPermissive(player, cost)
                && (player.level().isClientSide() || StaminaBridge.spend(player, cost, true));
    }

    /** Whether releasing the item at this point triggers its ability. */
    public static boolean isImmediateRelease(ItemStack stack, LivingEntity entity, int timeLeft) {
        // Ticks since the use began. For example, a use duration of 100 and timeLeft of 60 gives
        // 40, which is enough for the_annihilator.
        int elapsed = stack.getUseDuration(entity) - timeLeft;
        return switch (itemPath(stack)) {
            case "soul_render" -> entity.isShiftKeyDown() || elapsed > 0;
            case "the_annihilator" -> elapsed >= 40;
            case "astrape" -> elapsed >= 12;
            case "meat_shredder" -> false;
            case "gauntlet_of_guard" -> false;
            case "bulwark_of_the_flame" ->
                    entity.isShiftKeyDown() && !entity.isFallFlying();
            case "gauntlet_of_bulwark" ->
                    elapsed >= 20 && !entity.isShiftKeyDown() && !entity.isFallFlying();
            default -> false;
        };
    }

    /** Whether this use tick of a channelled item counts as an offensive activation. */
    public static boolean isOffensiveChannelTick(ItemStack stack, LivingEntity entity, int remaining) {
        return switch (itemPath(stack)) {
            case "gauntlet_of_guard", "meat_shredder" -> true;
            case "gauntlet_of_bulwark" ->
                    stack.getUseDuration(entity) - remaining == 20;
            default -> false;
        };
    }

    /** Whether the stack is Cataclysm's Gauntlet of Guard. */
    public static boolean isGuardGauntlet(ItemStack stack) {
        return "gauntlet_of_guard".equals(itemPath(stack));
    }

    private static String itemPath(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Items from any other namespace map to "", which matches no case in the switches.
        return "cataclysm".equals(id.getNamespace()) ? id.getPath() : "";
    }

    /** Only players with a local stamina view are charged by this bridge. */
    private static boolean ownsEligibility(Player player) {
        return StaminaBridge.hasLocalStaminaView(player);
    }

    private static final class UseReceipt {
        private final ItemStack stack;
        private boolean releasing;
        private boolean paid;
        private boolean denied;

        private UseReceipt(ItemStack stack) {
            this.stack = stack;
        }
    }
}
