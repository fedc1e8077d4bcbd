// Stand-in for CommonNetwork's Network: delivers a mod's messages between a client and the server to their registered handlers, a plain replacement so this mod runs without the game.
package commonnetwork.api;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class Network {
    private static final Network HANDLER = new Network();
    private static final Map<Class<?>, Consumer<PacketContext<Object>>> HANDLERS = new HashMap<>();

    public static Network getNetworkHandler() {
        return HANDLER;
    }

    @SuppressWarnings("unchecked")
    public static <T> void registerPacket(Class<T> type, Consumer<PacketContext<T>> handler) {
        HANDLERS.put(type, (Consumer<PacketContext<Object>>) (Consumer<?>) handler);
    }

    public void sendToClient(Object message, ServerPlayer player) {
        deliver(message, player.connection.client);
    }

    /** Sends from the client whose player is acting now. */
    public void sendToServer(Object message) {
        deliver(message, Minecraft.getInstance().player.connection.player);
    }

    private static void deliver(Object message, Player receiver) {
        HANDLERS.get(message.getClass()).accept(new PacketContext<>(message, receiver));
    }
}
