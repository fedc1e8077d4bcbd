// Stand-in for Epic Fight's EntityEventListener: the listeners one entity's skills registered, a plain replacement so this mod runs without the game.
package yesman.epicfight.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class EntityEventListener {
    private final List<Registration<?>> listeners = new ArrayList<>();

    private record Registration<T>(EventHook<T> hook, Object owner, Consumer<T> listener) {
    }

    public <T> void registerEvent(EventHook<T> hook, Consumer<T> listener, Object owner) {
        listeners.add(new Registration<>(hook, owner, listener));
    }

    public void removeListeners(Object owner) {
        listeners.removeIf(registration -> registration.owner() == owner);
    }

    @SuppressWarnings("unchecked")
    <T> void post(EventHook<T> hook, T event) {
        for (Registration<?> registration : List.copyOf(listeners)) {
            if (registration.hook() == hook) {
                ((Consumer<T>) registration.listener()).accept(event);
            }
        }
    }
}
