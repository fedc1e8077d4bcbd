// Stand-in for Epic Fight's SkillCastEvent: a player is about to cast the skill of a container, a plain replacement so this mod runs without the game.
package yesman.epicfight.api.event.types.player;

import yesman.epicfight.api.event.CancelableEvent;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class SkillCastEvent extends CancelableEvent {
    private final PlayerPatch<?> playerPatch;
    private final SkillContainer container;

    public SkillCastEvent(PlayerPatch<?> playerPatch, SkillContainer container) {
        this.playerPatch = playerPatch;
        this.container = container;
    }

    public PlayerPatch<?> getPlayerPatch() {
        return playerPatch;
    }

    public SkillContainer getSkillContainer() {
        return container;
    }
}
