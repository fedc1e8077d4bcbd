// Stand-in for VentureCraft Gliders' GliderData: an entity's gliding flag and lightning timer, a plain replacement so this mod runs without the game.
package net.venturecraft.gliders.data;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public final class GliderData {
    private static final Map<LivingEntity, Boolean> GLIDING = new WeakHashMap<>();
    private static final Map<LivingEntity, Integer> LIGHTNING_TIMER = new WeakHashMap<>();

    public static boolean isGliding(LivingEntity entity) {
        return GLIDING.getOrDefault(entity, false);
    }

    public static void setIsGliding(LivingEntity entity, boolean gliding) {
        GLIDING.put(entity, gliding);
    }

    public static void setLightningTimer(LivingEntity entity, int ticks) {
        LIGHTNING_TIMER.put(entity, ticks);
    }
}
