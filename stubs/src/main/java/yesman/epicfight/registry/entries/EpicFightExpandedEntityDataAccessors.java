// Stand-in for Epic Fight's EpicFightExpandedEntityDataAccessors: the keys of a player's synched values, a plain replacement so this mod runs without the game.
package yesman.epicfight.registry.entries;

import yesman.epicfight.world.capabilities.entitypatch.ExpandedSynchedData.Accessor;

public final class EpicFightExpandedEntityDataAccessors {
    public static final Accessor<Float> STAMINA = new Accessor<>(15.0F);
    public static final Accessor<Boolean> BATTLE_MODE = new Accessor<>(false);

    private EpicFightExpandedEntityDataAccessors() {
    }
}
