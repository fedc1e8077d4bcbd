/*
 * Routes Epic Fight's stamina skill resource through Paraglider's stamina pool. install swaps the
 * STAMINA resource's predicate and consumer for versions that convert native amounts into
 * Paraglider units and check or spend the pool wherever this side holds the pool (the server, or
 * the local client player). Elsewhere they fall back to the saved originals. It also registers a
 * cast listener that cancels casts the pool cannot cover. Shared static state is a per-player
 * per-tick payment map for guard and spider skills, a per-thread stack of payment observations, a
 * dodge refund ledger and exhaustion flags for remote players; the pool itself only changes on the
 * server.
 */
package com.lorrilor.epicfightparaglidercompat.stamina;

import com.lorrilor.epicfightparaglidercompat.config.CompatConfig;
import com.lorrilor.epicfightparaglidercompat.config.CostResolver;
import com.lorrilor.epicfightparaglidercompat.mixin.SkillResourceAccessor;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import tictim.paraglider.api.movement.Movement;
import tictim.paraglider.api.stamina.Stamina;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AirSlashAnimation;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.ComboAttackAnimation;
import yesman.epicfight.api.animation.types.DashAttackAnimation;
import yesman.epicfight.api.animation.types.MountAttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.registry.entries.EpicFightExpandedEntityDataAccessors;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.common.ComboAttacks;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/** Boundary between Paraglider's pool and Epic Fight's specialized skill-resource predicate/consumer. */
public final class StaminaBridge {
  /**
   * Set once install has replaced the resource hooks; volatile so isIntegrationActive sees it from
   * any thread.
   */
  private static volatile boolean installed;
  /**
   * Epic Fight's own predicate and consumer, captured before replacement and used for players
   * whose pool is not visible on this side.
   */
  private static Skill.Resource.ResourcePredicate nativePredicate;
  private static Skill.Resource.ResourceConsumer nativeConsumer;
  /**
   * Exhaustion flags for other players on a client, keyed by UUID, fed through setRemoteExhaustion
   * and read by isExhausted.
   */
  private static final Map<UUID, Boolean> REMOTE_EXHAUSTION = new ConcurrentHashMap<>();
  /**
   * Remembers what each player's last dodge actually drained, so refundLastDodge can give it back.
   */
  private static final RefundLedger<Player> DODGE_REFUNDS = new RefundLedger<>();
  /**
   * A stack per thread so nested observeCastValidation calls each keep their own observation;
   * consumeNative marks every matching entry on it.
   */
  private static final ThreadLocal<Deque<PaymentObservation>> PAYMENT_OBSERVATIONS =
      ThreadLocal.withInitial(ArrayDeque::new);
  /**
   * For guard and spider skills, the tick in which each skill id was last paid per player; weak
   * player keys let removed players drop out.
   */
  private static final Map<Player, Map<ResourceLocation, Integer>> CONFIGURED_PAYMENT_TICKS =
      new WeakHashMap<>();

  private StaminaBridge() {}

  /**
   * The installed check keeps a second call from capturing the replacement lambdas as the native
   * hooks.
   */
  public static synchronized void install() {
    if (installed) return;
    nativePredicate = Skill.Resource.STAMINA.predicate;
    nativeConsumer = Skill.Resource.STAMINA.consumer;
    // The double cast is needed because the mixin accessor interface is applied to Skill.Resource
    // only at runtime.
    SkillResourceAccessor resource = (SkillResourceAccessor) (Object) Skill.Resource.STAMINA;
    resource.epgpc$setPredicate((container, patch, amount) ->
        hasLocalStaminaView(patch.getOriginal())
            ? canAffordNative(container, patch, amount)
            : nativePredicate.canExecute(container, patch, amount));
    resource.epgpc$setConsumer((container, patch, amount) -> {
      if (hasLocalStaminaView(patch.getOriginal())) consumeNative(container, patch, amount);
      else nativeConsumer.consume(container, patch, amount);
    });
    installed = true;
    // Phantom mover skills need their whole resolved cost. Other skills only need some stamina
    // left, using the supplemental cost, or the attack cost for resource-free combo attacks. A
    // negative cost means the skill is not charged here. Example: with 3 units left and a cost of
    // 20, the permissive check passes where canSpend would cancel.
    EpicFightEventHooks.Player.CAST_SKILL.registerEvent(event -> {
      Skill skill = event.getSkillContainer().getSkill();
      PlayerPatch<?> patch = event.getPlayerPatch();
      Player player = patch.getOriginal();
      if (!hasLocalStaminaView(player) || isCostExempt(player) || skill == null) return;
      if (MoverSkillBridge.isPhantom(skill)) {
        int cost = CostResolver.skillCost(player, skill);
        if (cost >= 0 && !canSpend(player, cost)) event.cancel();
        return;
      }
      double cost = supplementalCost(player, skill);
      if (skill instanceof ComboAttacks && skill.getResourceType() == Skill.Resource.NONE)
        cost = CostResolver.attackCost(player, attackKind(patch));
      if (cost >= 0.0 && !canStartPermissive(player, cost)) event.cancel();
    }, "epgpc:stamina_eligibility", Integer.MIN_VALUE);
  }

  public static boolean isIntegrationActive(Player player) {
    return installed && player != null && CompatConfig.enabled() && !player.isSpectator();
  }

  public static boolean isCostExempt(Player player) {
    return player.isCreative() && !CompatConfig.chargeCreativeStamina();
  }

  /**
   * The server always holds the pool; on a client only the local player's pool is readable.
   */
  public static boolean hasLocalStaminaView(Player player) {
    return isIntegrationActive(player) && (!player.level().isClientSide() || player.isLocalPlayer());
  }

  public static double available(Player player) {
    if (!hasLocalStaminaView(player)) return 0.0;
    Stamina stamina = Stamina.get(player);
    return StaminaMath.available(stamina.stamina(), stamina.extraStamina());
  }

  public static boolean isExhausted(Player player) {
    if (!isIntegrationActive(player) || isCostExempt(player)) return false;
    // Remote players on a client use the synced flag, defaulting to not exhausted until one
    // arrives.
    if (player.level().isClientSide() && !player.isLocalPlayer())
      return REMOTE_EXHAUSTION.getOrDefault(player.getUUID(), false);
    Stamina stamina = Stamina.get(player);
    // Exhaustion also covers a pool that is empty within EPSILON even when Paraglider has not
    // flagged it as depleted.
    return stamina.isDepleted() || available(player) <= StaminaMath.EPSILON;
  }

  public static void setRemoteExhaustion(UUID playerId, boolean exhausted) {
    REMOTE_EXHAUSTION.put(playerId, exhausted);
  }

  public static void removeRemoteExhaustion(UUID playerId) {
    REMOTE_EXHAUSTION.remove(playerId);
  }

  public static void clearRemoteExhaustion() {
    REMOTE_EXHAUSTION.clear();
  }

  /**
   * Needs a non-depleted pool covering the whole cost within EPSILON; a zero cost always passes
   * via StaminaMath.
   */
  public static boolean canSpend(Player player, double cost) {
    if (!hasLocalStaminaView(player)) return false;
    return isCostExempt(player) || StaminaMath.canAfford(available(player),
        Stamina.get(player).isDepleted(), cost);
  }

  /**
   * Any positive stamina on a non-depleted pool lets the action start, so it may overdraw; with
   * 0.5 left and cost 30 this returns true.
   */
  public static boolean canStartPermissive(Player player, double cost) {
    if (!hasLocalStaminaView(player)) return false;
    return isCostExempt(player) || StaminaMath.canStartPermissive(available(player),
        Stamina.get(player).isDepleted(), cost);
  }

  /**
   * Exempt and zero costs succeed without touching the pool, and clients always get false. force
   * skips the affordability check and is passed on to takeStamina. A forced spend succeeds if
   * anything was taken; an unforced one needs the full cost within EPSILON. Recovery is delayed
   * only when something was taken.
   */
  public static boolean spend(Player player, double cost, boolean force) {
    if (!isIntegrationActive(player) || !Double.isFinite(cost) || cost < 0.0) return false;
    if (isCostExempt(player)) return true;
    if (cost == 0.0) return true;
    if (player.level().isClientSide()) return false;
    if (!force && !canSpend(player, cost)) return false;
    Stamina stamina = Stamina.get(player);
    double taken = stamina.takeStamina(cost, false, force, false);
    if (taken > 0.0) delayRecovery(player);
    return force ? taken > 0.0 : taken + StaminaMath.EPSILON >= cost;
  }

  public static void restore(Player player, double amount) {
    if (!isIntegrationActive(player) || player.level().isClientSide()
        || !Double.isFinite(amount) || amount <= 0.0) return;
    Stamina.get(player).giveStamina(amount, false, false);
  }

  public static void delayRecovery(Player player) {
    delayRecovery(player, CompatConfig.regenDelayTicks());
  }

  /**
   * Never shortens a pending delay: an existing delay of 30 with ticks 20 stays 30. setDirty marks
   * the pool for syncing.
   */
  public static void delayRecovery(Player player, int ticks) {
    if (!hasLocalStaminaView(player) || player.level().isClientSide() || ticks <= 0) return;
    Movement movement = Movement.get(player);
    movement.setRecoveryDelay(Math.max(movement.recoveryDelay(), ticks));
    Stamina.get(player).setDirty(true);
  }

  /**
   * Unlike delayRecovery this can shorten the delay; negative ticks become 0.
   */
  public static void setExplicitRecoveryDelay(Player player, int ticks) {
    if (!hasLocalStaminaView(player) || player.level().isClientSide()) return;
    Movement.get(player).setRecoveryDelay(Math.max(0, ticks));
    Stamina.get(player).setDirty(true);
  }

  /**
   * The scale is the Paraglider max divided by the Epic Fight max, falling back to 1000 and 1 for
   * invalid capacities. With maxima 1000 and 15, one native point is about 66.67 units, so 3
   * native becomes 200.
   */
  public static double nativeToParaglider(PlayerPatch<?> patch, float amount) {
    return amount * StaminaMath.unitsPerNative(Stamina.get(patch.getOriginal()).maxStamina(),
        patch.getMaxStamina());
  }

  public static float paragliderToNative(PlayerPatch<?> patch, double amount) {
    return (float) (amount / StaminaMath.unitsPerNative(Stamina.get(patch.getOriginal()).maxStamina(),
        patch.getMaxStamina()));
  }

  /**
   * Ordinary plus extra stamina, scaled to native units and capped at the native max; 500 plus 100
   * with maxima 1000 and 15 gives 9.0.
   */
  public static float nativeView(PlayerPatch<?> patch) {
    Stamina stamina = Stamina.get(patch.getOriginal());
    return StaminaMath.nativeView(stamina.stamina(), stamina.extraStamina(), stamina.maxStamina(),
        patch.getMaxStamina());
  }

  /**
   * Only the server writes the projected value into Epic Fight's synced stamina entry, so client
   * native bars mirror the pool.
   */
  public static void syncNativeView(PlayerPatch<?> patch) {
    if (hasLocalStaminaView(patch.getOriginal()) && !patch.getOriginal().level().isClientSide())
      patch.getExpandedSynchedData().set(EpicFightExpandedEntityDataAccessors.STAMINA, nativeView(patch));
  }

  /**
   * Non-finite amounts are refused; zero, negative or exempt amounts always pass.
   */
  public static boolean canAffordNative(PlayerPatch<?> patch, float amount) {
    if (!Float.isFinite(amount)) return false;
    if (amount <= 0.0F || isCostExempt(patch.getOriginal())) return true;
    return canSpend(patch.getOriginal(), nativeToParaglider(patch, amount));
  }

  /**
   * A guard or spider skill already paid this tick passes on the server, so a repeated check in
   * the same tick is not failed by its own earlier payment.
   */
  private static boolean canAffordNative(SkillContainer container, PlayerPatch<?> patch, float amount) {
    Skill skill = container == null ? null : container.getSkill();
    ResourceLocation id = skill == null ? null : skill.getRegistryName();
    if (amount > 0.0F && !patch.getOriginal().level().isClientSide()
        && id != null && isConfiguredOnceSkill(skill)
        && paidThisTick(patch.getOriginal(), id)) return true;
    return canAffordNative(patch, amount);
  }

  /**
   * Negative native amounts are refunded and positive ones force-spent in Paraglider units. The
   * actual drop in available stamina then drives payment recording, the dodge refund and the
   * perfect-parry refund.
   */
  private static void consumeNative(SkillContainer container, ServerPlayerPatch patch, float amount) {
    if (!Float.isFinite(amount)) return;
    if (isCostExempt(patch.getOriginal())) return;
    // Observations are marked after the exemption check but before the same-tick skip, so a
    // skipped repeat still counts as consumed.
    for (PaymentObservation observation : PAYMENT_OBSERVATIONS.get())
      if (observation.player == patch.getOriginal() && observation.skill == container.getSkill())
        observation.consumed = true;
    patch.resetActionTick();
    Skill skill = container.getSkill();
    ResourceLocation skillId = skill == null ? null : skill.getRegistryName();
    boolean configuredOnce = skillId != null && isConfiguredOnceSkill(skill);
    if (amount > 0.0F && configuredOnce && paidThisTick(patch.getOriginal(), skillId)) return;
    double pgAmount = nativeToParaglider(patch, amount);
    double before = available(patch.getOriginal());
    if (pgAmount < 0.0) restore(patch.getOriginal(), -pgAmount);
    else if (pgAmount > 0.0) spend(patch.getOriginal(), pgAmount, true);
    // Recorded only when the pool really fell, so a forced spend against an empty pool does not
    // mark the skill as paid.
    if (pgAmount > 0.0 && configuredOnce && before - available(patch.getOriginal()) > StaminaMath.EPSILON)
      recordPayment(patch.getOriginal(), skillId);
    if (container.getSkill().getCategory() == SkillCategories.DODGE)
      DODGE_REFUNDS.record(patch.getOriginal(), Math.max(0.0, before - available(patch.getOriginal())));
    // Paid is measured from the snapshot; a refund counts as 0. Example: pgAmount 40 with only 25
    // drained gives no parry refund.
    double paid = Math.max(0.0, before - available(patch.getOriginal()));
    if (pgAmount == 0.0 || (pgAmount > 0.0 && paid + StaminaMath.EPSILON >= pgAmount))
      PerfectParryBridge.refundIfPerfect(container, patch);
  }

  public static void refundLastDodge(Player player) {
    if (!hasLocalStaminaView(player) || player.level().isClientSide()) return;
    restore(player, DODGE_REFUNDS.takeRefund(player));
  }

  /**
   * A null id or negative cost fails. Zero cost, exemption or a payment already made this tick
   * succeed without spending. Otherwise an unforced spend is made, which fails on a client.
   */
  public static boolean spendConfiguredOnce(Player player, Skill skill) {
    if (skill == null || !isIntegrationActive(player)) return false;
    ResourceLocation id = skill.getRegistryName();
    int cost = CostResolver.skillCost(player, skill);
    if (id == null || cost < 0) return false;
    if (cost == 0 || isCostExempt(player) || paidThisTick(player, id)) return true;
    if (!canSpend(player, cost) || !spend(player, cost, false)) return false;
    recordPayment(player, id);
    return true;
  }

  /**
   * Also clears the player's perfect-parry state.
   */
  public static void clearConfiguredPayments(Player player) {
    CONFIGURED_PAYMENT_TICKS.remove(player);
    PerfectParryBridge.clear(player);
  }

  public static void clearConfiguredPayments() {
    CONFIGURED_PAYMENT_TICKS.clear();
    PerfectParryBridge.clear();
  }

  /**
   * Integer.MIN_VALUE serves as a sentinel so a missing entry never equals the player's current
   * tick.
   */
  private static boolean paidThisTick(Player player, ResourceLocation id) {
    Map<ResourceLocation, Integer> payments = CONFIGURED_PAYMENT_TICKS.get(player);
    return payments != null && payments.getOrDefault(id, Integer.MIN_VALUE) == player.tickCount;
  }

  private static void recordPayment(Player player, ResourceLocation id) {
    CONFIGURED_PAYMENT_TICKS.computeIfAbsent(player, ignored -> new HashMap<>()).put(id, player.tickCount);
  }

  /**
   * Guard skills and spider mover skills are charged at most once per tick.
   */
  private static boolean isConfiguredOnceSkill(Skill skill) {
    if (skill == null) return false;
    ResourceLocation id = skill.getRegistryName();
    return id != null && (CostResolver.isGuardSkill(id) || MoverSkillBridge.isSpider(skill));
  }

  /**
   * Runs the validation while an observation is on the stack and reports whether the native
   * stamina consumer fired for this exact player and skill during it.
   */
  public static CastValidation observeCastValidation(Player player, Skill skill,
      java.util.function.BooleanSupplier validation) {
    PaymentObservation observation = new PaymentObservation(player, skill);
    Deque<PaymentObservation> stack = PAYMENT_OBSERVATIONS.get();
    stack.push(observation);
    try {
      return new CastValidation(validation.getAsBoolean(), observation.consumed);
    } finally {
      stack.pop();
      // Removing the thread-local once the stack empties leaves no deque behind on the thread.
      if (stack.isEmpty()) PAYMENT_OBSERVATIONS.remove();
    }
  }

  /** Posts a consume event for the configured cost, then checks and consumes the resulting resource. */
  public static boolean commitCombo(SkillContainer container, int configuredCost) {
    ServerPlayerPatch patch = container.getServerExecutor();
    Player player = patch.getOriginal();
    if (isCostExempt(player)) return true;
    // The configured Paraglider cost is posted in native units so listeners can change the amount
    // or resource type.
    yesman.epicfight.api.event.types.player.SkillConsumeEvent event =
        new yesman.epicfight.api.event.types.player.SkillConsumeEvent(
            patch, container.getSkill(), Skill.Resource.STAMINA,
            paragliderToNative(patch, configuredCost), null);
    EpicFightEventHooks.Player.CONSUME_SKILL.postWithListener(event, patch.getEventListener());
    if (event.isCanceled() || !Float.isFinite(event.getAmount())) return false;
    // Stamina is checked permissively in Paraglider units; any other resource type uses its own
    // predicate.
    boolean permitted = event.getResourceType() == Skill.Resource.STAMINA
        ? event.getAmount() <= 0.0F || canStartPermissive(player, nativeToParaglider(patch, event.getAmount()))
        : event.getResourceType().predicate.canExecute(container, patch, event.getAmount());
    if (!permitted) return false;
    // For STAMINA this is the installed consumer, which converts back and force-spends.
    event.getResourceType().consumer.consume(container, patch, event.getAmount());
    patch.resetActionTick();
    return true;
  }

  public static void externalSet(PlayerPatch<?> patch, float requested) {
    Player player = patch.getOriginal();
    // A request of zero or less drains the whole pool. Otherwise the gap to the current native
    // view is scaled to Paraglider units. Example: view 9, request 6, scale 66.67 gives a delta of
    // -200, so 200 is spent. Deltas within EPSILON are ignored.
    if (player.level().isClientSide() || !Float.isFinite(requested)) return;
    Stamina stamina = Stamina.get(player);
    if (requested <= 0.0F) {
      spend(player, available(player), true);
      return;
    }
    double delta = StaminaMath.externalSetterDelta(stamina.stamina(), stamina.extraStamina(),
        stamina.maxStamina(), patch.getMaxStamina(), requested);
    if (delta < -StaminaMath.EPSILON) spend(player, -delta, true);
    else if (delta > StaminaMath.EPSILON) restore(player, delta);
  }

  public static void restoreDopamine(PlayerPatch<?> patch, float damage) {
    Player player = patch.getOriginal();
    if (!hasLocalStaminaView(player) || player.level().isClientSide()
        || !Float.isFinite(damage) || damage <= 0.0F || patch.getMaxStamina() <= 0.0F) return;
    Stamina stamina = Stamina.get(player);
    if (stamina.maxStamina() <= 0.0) return;
    // Damage times the multiplier is a native amount, converted and rounded up. Example: damage 4,
    // multiplier 0.5, maxima 15 and 1000 gives 133.33, so 134 is restored.
    double nativeRefund = Math.max(0.0, damage * CompatConfig.dopamineDamageMultiplier());
    double paragliderRefund = Math.ceil(nativeRefund / patch.getMaxStamina() * stamina.maxStamina());
    restore(player, paragliderRefund);
  }

  public static CostResolver.AttackKind attackKind(PlayerPatch<?> patch) {
    Player player = patch.getOriginal();
    // Airborne outside water and not falling faster than 0.05 per tick counts as a jump attack;
    // sprinting for at least 8 ticks counts as a dash.
    if (!player.onGround() && !player.isInWater() && player.getDeltaMovement().y > -0.05)
      return CostResolver.AttackKind.JUMP;
    return player.isSprinting() && patch.getSprintTickCount() >= 8
        ? CostResolver.AttackKind.DASH : CostResolver.AttackKind.BASIC;
  }

  public static int supplementalCost(Player player, Skill skill) {
    // Returns -1 for skills charged natively (STAMINA resource) or node-driven, and for non-innate
    // skills.
    if (skill == null || skill instanceof NodeDrivenSkill || skill.getResourceType() == Skill.Resource.STAMINA)
      return -1;
    ResourceLocation id = skill.getRegistryName();
    boolean innate = skill.getCategory() == SkillCategories.WEAPON_INNATE
        || CostResolver.isInnateLikeSkill(id) || CostResolver.isNightfallArtsSkill(id)
        || CostResolver.hasExplicitSkillOverride(id);
    return innate ? CostResolver.skillCost(player, skill) : -1;
  }

  public static boolean commitInvincibleNode(SkillContainer container,
      AnimationManager.AnimationAccessor<? extends StaticAnimation> animation) {
    Skill skill = container.getSkill();
    Player player = container.getExecutor().getOriginal();
    // Only the server charges; resource-bearing skills and non-attack animations pass untouched.
    if (animation == null || !hasLocalStaminaView(player) || player.level().isClientSide()) return true;
    if (skill.getResourceType() != Skill.Resource.NONE
        || !animation.checkType(AttackAnimation.class)) return true;
    int cost;
    // The animation type picks the attack kind first, then the skill category, then innate-like
    // skills; anything else is free.
    if (animation.checkType(AirSlashAnimation.class)) {
      cost = CostResolver.attackCost(player, CostResolver.AttackKind.JUMP);
    } else if (animation.checkType(DashAttackAnimation.class)) {
      cost = CostResolver.attackCost(player, CostResolver.AttackKind.DASH);
    } else if (animation.checkType(ComboAttackAnimation.class)
        || animation.checkType(MountAttackAnimation.class)) {
      cost = CostResolver.attackCost(player, CostResolver.AttackKind.BASIC);
    } else if (skill.getCategory() == SkillCategories.BASIC_ATTACK) {
      cost = CostResolver.attackCost(player, attackKind(container.getExecutor()));
    } else if (CostResolver.isInnateLikeSkill(skill)) {
      cost = CostResolver.skillCost(player, skill);
    } else {
      return true;
    }
    return cost < 0 || commitCombo(container, cost);
  }

  /** Checks and forcibly spends the supplemental cost; the animation itself is not started here. */
  public static boolean commitSupplemental(SkillContainer container) {
    Player player = container.getExecutor().getOriginal();
    int cost = supplementalCost(player, container.getSkill());
    if (cost < 0 || !isIntegrationActive(player)) return true;
    // Permissive start then forced spend, so the final action may overdraw the pool.
    return canStartPermissive(player, cost) && spend(player, cost, true);
  }

  /**
   * The validation result and whether native stamina was consumed while it ran.
   */
  public record CastValidation(boolean permitted, boolean nativeStaminaConsumed) {}

  /**
   * Matched in consumeNative by reference equality on player and skill; consumed is flipped there.
   */
  private static final class PaymentObservation {
    private final Player player;
    private final Skill skill;
    private boolean consumed;

    private PaymentObservation(Player player, Skill skill) {
      this.player = player;
      this.skill = skill;
    }
  }
}
