// Stand-in for Paraglider's PlayerState: a movement state with its stamina change per tick, recovery delay and flags, a plain replacement so this mod runs without the game.
package tictim.paraglider.api.movement;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public record PlayerState(ResourceLocation id, double staminaDelta, int recoveryDelay, Set<ResourceLocation> flags) {
}
