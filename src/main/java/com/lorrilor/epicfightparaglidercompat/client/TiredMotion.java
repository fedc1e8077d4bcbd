package com.lorrilor.epicfightparaglidercompat.client;

import yesman.epicfight.api.animation.LivingMotion;

/**
 * Two Epic Fight LivingMotion ids owned by this mod. Epic Fight's enum manager assigns each a
 * universal ordinal.
 */
public enum TiredMotion implements LivingMotion {
    EPGPC_TIRED_IDLE,
    EPGPC_TIRED_WALK;

    /**
     * Assigned once per constant when the enum initializes. universalOrdinal returns this id, not
     * ordinal().
     */
    private final int id = ENUM_MANAGER.assign(this);

    @Override
    public int universalOrdinal() {
        return id;
    }
}
