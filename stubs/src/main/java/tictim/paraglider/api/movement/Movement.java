// Stand-in for Paraglider's Movement: a player's movement and its stamina recovery delay, a plain replacement so this mod runs without the game.
package tictim.paraglider.api.movement;

import net.minecraft.world.entity.player.Player;
import tictim.paraglider.impl.movement.PlayerMovement;

public interface Movement {
    static Movement get(Player player) {
        return PlayerMovement.of(player);
    }

    Player player();

    int recoveryDelay();

    void setRecoveryDelay(int ticks);
}
