// Stand-in for NeoForge's PlayerInteractEvent: a player's clicks, a plain replacement so this mod runs without the game.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public abstract class PlayerInteractEvent extends PlayerEvent {
    protected PlayerInteractEvent(Player player) {
        super(player);
    }

    /** The client's attack key hit nothing. */
    public static class LeftClickEmpty extends PlayerInteractEvent {
        public LeftClickEmpty(Player player) {
            super(player);
        }
    }
}
