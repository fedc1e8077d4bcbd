// Stand-in for Epic Fight's SkillDataManager: the data a skill keeps in its container, synced between server and client, a plain replacement so this mod runs without the game.
package yesman.epicfight.skill;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.registries.DeferredHolder;
import yesman.epicfight.network.client.CPHandleSkillData;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

public class SkillDataManager {
    private final SkillContainer container;
    private final Map<SkillDataKey<?>, Object> data = new HashMap<>();

    public SkillDataManager(SkillContainer container) {
        this.container = container;
    }

    public void registerData(DeferredHolder<SkillDataKey<?>, ? extends SkillDataKey<?>> key) {
        data.put(key.value(), key.value().defaultValue());
    }

    public boolean hasData(DeferredHolder<SkillDataKey<?>, ? extends SkillDataKey<?>> key) {
        return data.containsKey(key.value());
    }

    @SuppressWarnings("unchecked")
    public <T> T getDataValue(DeferredHolder<SkillDataKey<?>, SkillDataKey<T>> key) {
        return (T) data.get(key.value());
    }

    public <T> void setData(DeferredHolder<SkillDataKey<?>, SkillDataKey<T>> key, T value) {
        data.put(key.value(), value);
    }

    /** Sets the value and sends it to the other side: a client's to the server, the server's to this player's clients. */
    public <T> void setDataSync(DeferredHolder<SkillDataKey<?>, SkillDataKey<T>> key, T value) {
        setData(key, value);
        Player player = container.getExecutor().getOriginal();
        if (player.level().isClientSide()) {
            PacketDistributor.sendToServer(new CPHandleSkillData(container.getSlot(), key, value));
        } else {
            EpicFightCapabilities.clientTwins(player).forEach(twin -> twin.getSkill(container.getSlot()).getDataManager().setData(key, value));
        }
    }

    void clear() {
        data.clear();
    }

    void copyTo(SkillDataManager twin) {
        twin.data.putAll(data);
    }
}
