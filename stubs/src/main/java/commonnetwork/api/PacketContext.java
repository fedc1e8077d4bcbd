// Stand-in for CommonNetwork's PacketContext: a received message and the player on the receiving side, a plain replacement so this mod runs without the game.
package commonnetwork.api;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public record PacketContext<T>(T message, Player player) {
    /** The player who sent the message to the server; null on a client. */
    public ServerPlayer sender() {
        return player instanceof ServerPlayer sender ? sender : null;
    }
}
