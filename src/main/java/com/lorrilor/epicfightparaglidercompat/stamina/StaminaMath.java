package com.lorrilor.epicfightparaglidercompat.stamina;

/** Pure conversion and threshold rules shared by native-bar display and Paraglider spending. */
public final class StaminaMath {
  /**
   * Tolerance for floating-point drift in cost and balance comparisons.
   */
  public static final double EPSILON = 1.0e-5;
  private StaminaMath() {}

  /**
   * NaN and infinities count as 0.
   */
  public static double nonNegative(double value) { return Double.isFinite(value) ? Math.max(0.0, value) : 0.0; }
  public static double available(double ordinary, double extra) {
    return nonNegative(ordinary) + nonNegative(extra);
  }

  /** Paraglider's ordinary bar is the canonical scale; Epic Fight's value is a presentation projection. */
  public static double unitsPerNative(double ordinaryCapacity, double nativeCapacity) {
    // Non-positive or non-finite capacities fall back to 1000 and 1. With 20 and 15, one native
    // unit is 20/15 ≈ 1.333 Paraglider units.
    double pgCapacity = ordinaryCapacity > 0.0 && Double.isFinite(ordinaryCapacity) ? ordinaryCapacity : 1000.0;
    double efCapacity = nativeCapacity > 0.0 && Double.isFinite(nativeCapacity) ? nativeCapacity : 1.0;
    return pgCapacity / efCapacity;
  }

  public static float nativeView(double ordinary, double extra, double ordinaryCapacity, double nativeCapacity) {
    double capacity = nonNegative(nativeCapacity);
    // Capped at native capacity because extra stamina can push the total past it.
    return (float) Math.min(capacity, available(ordinary, extra)
        / unitsPerNative(ordinaryCapacity, nativeCapacity));
  }

  /** Affordable when the pool is not depleted and covers the whole cost. */
  public static boolean canAfford(double available, boolean depleted, double cost) {
    return Double.isFinite(cost) && cost >= 0.0 && (cost == 0.0 || (!depleted && available + EPSILON >= cost));
  }

  public static boolean canStartPermissive(double available, boolean depleted, double cost) {
    // Needs only some stamina, not the full cost. A zero cost passes even when depleted.
    return Double.isFinite(cost) && cost >= 0.0 && (cost == 0.0 || (!depleted && available > EPSILON));
  }

  /** Converts a requested native value into a Paraglider pool delta. */
  public static double externalSetterDelta(double ordinary, double extra, double ordinaryCapacity,
      double nativeCapacity, float requested) {
    // Negative requests count as 0.
    double target = Math.max(0.0, requested);
    return (target - nativeView(ordinary, extra, ordinaryCapacity, nativeCapacity))
        * unitsPerNative(ordinaryCapacity, nativeCapacity);
  }
}
