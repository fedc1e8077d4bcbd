// Stand-in for NeoForge's IPayloadHandler: handles a received payload, a plain replacement so this mod runs without the game.
package net.neoforged.neoforge.network.handling;

@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
