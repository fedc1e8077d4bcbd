// Stand-in for Paraglider's ParagliderPlayerStates: the ids of Paraglider's own states and flags, a plain replacement so this mod runs without the game.
package tictim.paraglider.api.movement;

import net.minecraft.resources.ResourceLocation;

public interface ParagliderPlayerStates {
    ResourceLocation IDLE = ResourceLocation.fromNamespaceAndPath("paraglider", "idle");
    ResourceLocation MIDAIR = ResourceLocation.fromNamespaceAndPath("paraglider", "midair");

    interface Flags {
        ResourceLocation IS_PARAGLIDING = ResourceLocation.fromNamespaceAndPath("paraglider", "is_paragliding");
    }
}
