// Stand-in for Epic Fight's LocalPlayerPatch: the patch of the player this client controls, a plain replacement so this mod runs without the game.
package yesman.epicfight.client.world.capabilites.entitypatch.player;

import net.minecraft.client.player.LocalPlayer;

public class LocalPlayerPatch extends AbstractClientPlayerPatch<LocalPlayer> {
    public LocalPlayerPatch(LocalPlayer original) {
        super(original);
    }
}
