// Stand-in for Epic Fight's DealDamageEvent: a player's attack is about to damage its target, a plain replacement so this mod runs without the game.
package yesman.epicfight.api.event.types.entity;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public abstract class DealDamageEvent {
    private final PlayerPatch<?> playerPatch;
    private final float damage;

    protected DealDamageEvent(PlayerPatch<?> playerPatch, float damage) {
        this.playerPatch = playerPatch;
        this.damage = damage;
    }

    public PlayerPatch<?> getPlayerPatch() {
        return playerPatch;
    }

    public float getModifiedDamage() {
        return damage;
    }

    public static class Pre extends DealDamageEvent {
        public Pre(PlayerPatch<?> playerPatch, float damage) {
            super(playerPatch, damage);
        }
    }
}
