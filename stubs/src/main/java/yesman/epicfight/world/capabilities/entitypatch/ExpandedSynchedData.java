// Stand-in for Epic Fight's expanded synched entity data: values a server patch shares with the same player's patches on every client, a plain replacement so this mod runs without the game.
package yesman.epicfight.world.capabilities.entitypatch;

import java.util.HashMap;
import java.util.Map;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class ExpandedSynchedData {
    private final PlayerPatch<?> owner;
    private final Map<Accessor<?>, Object> values = new HashMap<>();

    public record Accessor<T>(T defaultValue) {
    }

    public ExpandedSynchedData(PlayerPatch<?> owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Accessor<T> key) {
        return (T) values.getOrDefault(key, key.defaultValue());
    }

    /** On the server the value also reaches this player's patches on the clients. */
    public <T> void set(Accessor<T> key, T value) {
        values.put(key, value);
        if (!owner.getOriginal().level().isClientSide()) {
            EpicFightCapabilities.clientTwins(owner.getOriginal()).forEach(twin -> twin.getExpandedSynchedData().values.put(key, value));
        }
    }

    public void copyTo(ExpandedSynchedData twin) {
        twin.values.putAll(values);
    }
}
