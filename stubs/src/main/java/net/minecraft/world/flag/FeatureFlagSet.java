// Stand-in for Minecraft's FeatureFlagSet: the enabled feature flags, a plain replacement so this mod runs without the game.
package net.minecraft.world.flag;

import java.util.Set;

public record FeatureFlagSet(Set<String> flags) {
    public static final FeatureFlagSet VANILLA = new FeatureFlagSet(Set.of("vanilla"));

    public boolean contains(FeatureFlagSet required) {
        return flags.containsAll(required.flags);
    }
}
