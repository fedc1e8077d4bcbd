// Stand-in for Epic Fight's ComboAttackEvent: a player's basic attack starts its next combo motion, a plain replacement so this mod runs without the game.
package yesman.epicfight.api.event.types.player;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class ComboAttackEvent {
    private final PlayerPatch<?> playerPatch;

    public ComboAttackEvent(PlayerPatch<?> playerPatch) {
        this.playerPatch = playerPatch;
    }

    public PlayerPatch<?> getPlayerPatch() {
        return playerPatch;
    }
}
