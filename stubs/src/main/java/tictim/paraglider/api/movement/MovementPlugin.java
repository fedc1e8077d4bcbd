// Stand-in for Paraglider's MovementPlugin: a plugin adding player states and the connections between them, a plain replacement so this mod runs without the game.
package tictim.paraglider.api.movement;

import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface MovementPlugin {
    void registerNewStates(PlayerStateRegister register);

    void registerStateConnections(PlayerStateConnectionRegister register);

    interface PlayerStateRegister {
        void register(ResourceLocation id, double staminaDelta, ResourceLocation... flags);
    }

    interface PlayerStateConnectionRegister {
        /** From state {@code from}, the highest-priority connection whose condition holds leads on. */
        void connect(ResourceLocation from, ResourceLocation to, Predicate<Movement> condition, double priority);
    }
}
