// Stand-in for VentureCraft Gliders' GliderUtil: whether a glider is open and usable, and the glide physics each tick, a plain replacement so this mod runs without the game.
package net.venturecraft.gliders.util;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.venturecraft.gliders.common.compat.trinket.CuriosTrinketsUtil;
import net.venturecraft.gliders.common.item.GliderItem;
import net.venturecraft.gliders.data.GliderData;

public final class GliderUtil {
    public static boolean isGliderActive(LivingEntity entity) {
        ItemStack glider = CuriosTrinketsUtil.getInstance().getFirstFoundGlider(entity);
        return !glider.isEmpty() && GliderItem.isGlidingEnabled(glider);
    }

    /** An open glider cannot glide on the ground, in water, riding or with an elytra. */
    public static boolean isFlyingBlocked(LivingEntity entity) {
        return entity.onGround() || entity.isInWater() || entity.isPassenger() || entity.isFallFlying();
    }

    public static boolean isGlidingWithActiveGlider(LivingEntity entity) {
        return isGliderActive(entity) && !isFlyingBlocked(entity);
    }

    /** Each tick: records whether the entity glides, and a glide falls no faster than 0.05 a tick. */
    public static void onTickPlayerGlide(Level level, LivingEntity entity) {
        boolean gliding = isGlidingWithActiveGlider(entity);
        GliderData.setIsGliding(entity, gliding);
        Vec3 motion = entity.getDeltaMovement();
        if (gliding && motion.y < -0.05D) {
            entity.setDeltaMovement(motion.x, -0.05D, motion.z);
        }
    }
}
