// Stand-in for NeoForge's IPayloadContext: the receiving side of a payload, a plain replacement so this mod runs without the game.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The server player who sent it, or the receiving client's own player. */
    Player player();

    /** Runs the work on the receiving side's main thread, which in this process is the caller's. */
    default CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
