// Stand-in for Paraglider's PlayerMovement: a player's state, recovery delay and stamina, changed each tick by the state, a plain replacement so this mod runs without the game.
package tictim.paraglider.impl.movement;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import tictim.paraglider.Paraglider;
import tictim.paraglider.api.movement.Movement;
import tictim.paraglider.api.movement.ParagliderPlayerStates;
import tictim.paraglider.api.movement.PlayerState;
import tictim.paraglider.api.stamina.Stamina;

public abstract class PlayerMovement implements Movement {
    private static final Map<Player, PlayerMovement> MOVEMENTS = new WeakHashMap<>();
    public final Stamina stamina = new Stamina();
    protected final Player player;
    protected PlayerState state = Paraglider.state(ParagliderPlayerStates.IDLE);
    protected int recoveryDelay;

    protected PlayerMovement(Player player) {
        this.player = player;
    }

    public static PlayerMovement of(Player player) {
        return MOVEMENTS.computeIfAbsent(player, p -> p instanceof ServerPlayer server
                ? new ServerPlayerMovement(server) : new RemotePlayerMovement(p));
    }

    /** One tick of this side's movement. */
    public abstract void update();

    protected abstract double staminaDelta();

    /** A draining state spends and restarts the recovery delay; otherwise the delay runs out, then stamina regenerates. */
    protected void updateStamina() {
        double delta = staminaDelta();
        if (delta < 0.0D) {
            stamina.takeStamina(-delta, false, true, false);
            recoveryDelay = Math.max(recoveryDelay, state.recoveryDelay());
        } else if (recoveryDelay > 0) {
            recoveryDelay--;
        } else {
            stamina.giveStamina(delta, false, false);
        }
    }

    @Override
    public Player player() {
        return player;
    }

    public PlayerState state() {
        return state;
    }

    @Override
    public int recoveryDelay() {
        return recoveryDelay;
    }

    @Override
    public void setRecoveryDelay(int ticks) {
        recoveryDelay = ticks;
    }
}
