// Stand-in for Paraglider's RemotePlayerMovement: a client's copy of a player's movement, predicted between the server's syncs, a plain replacement so this mod runs without the game.
package tictim.paraglider.impl.movement;

import net.minecraft.world.entity.player.Player;

public class RemotePlayerMovement extends PlayerMovement {
    boolean synced;

    public RemotePlayerMovement(Player player) {
        super(player);
    }

    @Override
    public void update() {
        if (!synced) {
            updateStamina();
        }
        synced = false;
    }

    @Override
    protected double staminaDelta() {
        return state.staminaDelta();
    }
}
