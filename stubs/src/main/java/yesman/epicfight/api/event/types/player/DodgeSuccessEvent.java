// Stand-in for Epic Fight's DodgeSuccessEvent: a hit missed a player during its dodge's invulnerable ticks, a plain replacement so this mod runs without the game.
package yesman.epicfight.api.event.types.player;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class DodgeSuccessEvent {
    private final PlayerPatch<?> playerPatch;

    public DodgeSuccessEvent(PlayerPatch<?> playerPatch) {
        this.playerPatch = playerPatch;
    }

    public PlayerPatch<?> getPlayerPatch() {
        return playerPatch;
    }
}
