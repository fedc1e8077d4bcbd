// Stand-in for Epic Fight's AssetAccessor: a named handle to a registered asset, a plain replacement so this mod runs without the game.
package yesman.epicfight.api.asset;

import net.minecraft.resources.ResourceLocation;

public interface AssetAccessor<T> {
    T get();

    ResourceLocation registryName();
}
