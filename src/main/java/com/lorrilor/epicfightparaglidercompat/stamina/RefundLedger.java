/*
 * Keeps the last amount paid per owner, overwriting earlier records, and hands it back once as a
 * refund.
 */
package com.lorrilor.epicfightparaglidercompat.stamina;

import java.util.Map;
import java.util.WeakHashMap;

public final class RefundLedger<K> {
    private final Map<K, Double> receipts = new WeakHashMap<>();

    public synchronized void record(K owner, double actuallyPaid) {
        receipts.put(owner, StaminaMath.nonNegative(actuallyPaid));
    }

    public synchronized double takeRefund(K owner) {
        // Removal makes the refund one-shot: a second call, or an owner never recorded, yields 0.
        Double paid = receipts.remove(owner);
        return paid == null ? 0.0D : paid;
    }
}
