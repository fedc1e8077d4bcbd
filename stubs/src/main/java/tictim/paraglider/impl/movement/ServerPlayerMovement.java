// Stand-in for Paraglider's ServerPlayerMovement: the server picks each player's state from the plugins' connections and syncs it to the client, a plain replacement so this mod runs without the game.
package tictim.paraglider.impl.movement;

import net.minecraft.server.level.ServerPlayer;
import tictim.paraglider.Paraglider;
import tictim.paraglider.api.movement.ParagliderPlayerStates;
import tictim.paraglider.api.movement.PlayerState;

public class ServerPlayerMovement extends PlayerMovement {
    public ServerPlayerMovement(ServerPlayer player) {
        super(player);
    }

    /** From IDLE, follows the highest-priority connection whose condition holds; a draining state is closed to a depleted pool. */
    @Override
    public void update() {
        PlayerState next = Paraglider.state(ParagliderPlayerStates.IDLE);
        for (int step = 0; step < 8; step++) {
            PlayerState from = next;
            for (Paraglider.Connection connection : Paraglider.connections(from.id())) {
                PlayerState to = Paraglider.state(connection.to());
                if (connection.condition().test(this) && !(to.staminaDelta() < 0.0D && stamina.isDepleted())) {
                    next = to;
                    break;
                }
            }
            if (next == from) {
                break;
            }
        }
        state = next;
        updateStamina();
        if (((ServerPlayer) player).connection != null) {
            RemotePlayerMovement client = (RemotePlayerMovement) of(((ServerPlayer) player).connection.client);
            client.state = state;
            if (stamina.sync(client.stamina)) {
                client.recoveryDelay = recoveryDelay;
                client.synced = true;
            }
        }
    }

    @Override
    protected double staminaDelta() {
        return state.staminaDelta();
    }
}
