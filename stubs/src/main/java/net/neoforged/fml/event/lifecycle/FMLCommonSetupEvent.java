// Stand-in for NeoForge's FMLCommonSetupEvent: common setup, with work enqueued to run after it, a plain replacement so this mod runs without the game.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable task) {
        work.add(task);
        return CompletableFuture.completedFuture(null);
    }

    public void runEnqueuedWork() {
        work.forEach(Runnable::run);
    }
}
