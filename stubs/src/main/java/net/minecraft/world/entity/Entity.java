// Stand-in for Minecraft's Entity: an object in a level with plain vertical physics, a plain replacement so this mod runs without the game.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    protected Level level;
    protected UUID uuid = UUID.randomUUID();
    public int tickCount;
    protected double height;
    private boolean onGround = true;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private boolean removed;
    private Vec3 deltaMovement = Vec3.ZERO;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public MinecraftServer getServer() {
        return level.getServer();
    }

    public void tick() {
        tickCount++;
        if (!onGround) {
            // Only vertical motion is simulated, and the horizontal parts of the movement never
            // change a position, unlike the game, which also moves entities sideways.
            height += deltaMovement.y;
            if (height <= 0.0D) {
                height = 0.0D;
                onGround = true;
                setDeltaMovement(deltaMovement.x, 0.0D, deltaMovement.z);
            } else {
                setDeltaMovement(deltaMovement.x, (deltaMovement.y - 0.08D) * 0.98D, deltaMovement.z);
            }
        }
    }

    /** A client twin takes what clients see of its server entity. */
    public void copyVisibleState(Entity from) {
        tickCount = from.tickCount;
        height = from.height;
        onGround = from.onGround;
        deltaMovement = from.deltaMovement;
        sprinting = from.sprinting;
        shiftKeyDown = from.shiftKeyDown;
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 movement) {
        deltaMovement = movement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isCrouching() {
        // Follows the shift key directly, where the game checks for the crouching pose.
        return shiftKeyDown;
    }

    public boolean isInWater() {
        return false;
    }

    public boolean isSwimming() {
        return false;
    }

    public boolean isVisuallySwimming() {
        return false;
    }

    public boolean isPassenger() {
        return false;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }
}
