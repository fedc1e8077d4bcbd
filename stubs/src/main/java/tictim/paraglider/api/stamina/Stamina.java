// Stand-in for Paraglider's Stamina: a player's stamina pool plus extra stamina, depleted at 0 until it refills, a plain replacement so this mod runs without the game.
package tictim.paraglider.api.stamina;

import net.minecraft.world.entity.player.Player;
import tictim.paraglider.impl.movement.PlayerMovement;

public final class Stamina {
    private static final double MAX = 1000.0D;
    private double stamina = MAX;
    private double extra;
    private boolean depleted;
    private boolean dirty;

    public static Stamina get(Player player) {
        return PlayerMovement.of(player).stamina;
    }

    public double stamina() {
        return stamina;
    }

    public double extraStamina() {
        return extra;
    }

    public double maxStamina() {
        return MAX;
    }

    public boolean isDepleted() {
        return depleted;
    }

    /** Takes extra stamina first, then the pool; nothing from a depleted pool unless told to ignore it. */
    public double takeStamina(double amount, boolean simulate, boolean ignoreDepletion, boolean ordinaryOnly) {
        if (amount <= 0.0D || depleted && !ignoreDepletion) {
            return 0.0D;
        }
        double fromExtra = ordinaryOnly ? 0.0D : Math.min(extra, amount);
        double fromPool = Math.min(stamina, amount - fromExtra);
        if (!simulate) {
            extra -= fromExtra;
            stamina -= fromPool;
            depleted |= stamina <= 0.0D;
            dirty = true;
        }
        return fromExtra + fromPool;
    }

    /** Refills the pool up to its maximum (a full pool is no longer depleted), or adds extra stamina. */
    public double giveStamina(double amount, boolean simulate, boolean toExtra) {
        double given = Math.max(0.0D, toExtra ? amount : Math.min(amount, MAX - stamina));
        if (!simulate && given > 0.0D) {
            if (toExtra) {
                extra += given;
            } else {
                stamina += given;
            }
            depleted &= stamina < MAX;
            dirty = true;
        }
        return given;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** Paraglider's sync packet: a changed server pool is sent to the player's client copy. */
    public boolean sync(Stamina client) {
        if (!dirty) {
            return false;
        }
        client.stamina = stamina;
        client.extra = extra;
        client.depleted = depleted;
        dirty = false;
        return true;
    }
}
