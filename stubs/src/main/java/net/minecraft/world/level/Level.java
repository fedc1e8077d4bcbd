// Stand-in for Minecraft's Level: a world side holding its non-player entities, a plain replacement so this mod runs without the game.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.flag.FeatureFlagSet;

public abstract class Level {
    private final List<Entity> entities = new ArrayList<>();

    public abstract boolean isClientSide();

    public abstract MinecraftServer getServer();

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public List<Entity> entities() {
        return entities;
    }

    public FeatureFlagSet enabledFeatures() {
        return FeatureFlagSet.VANILLA;
    }
}
