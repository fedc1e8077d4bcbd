// Stand-in for Epic Fight's EventHook: a list of listeners for one event type, run by priority, a plain replacement so this mod runs without the game.
package yesman.epicfight.api.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

public class EventHook<T> {
    private final List<Listener<T>> listeners = new ArrayList<>();

    private record Listener<T>(Consumer<T> consumer, String id, int priority) {
    }

    public void registerEvent(Consumer<T> listener, String id) {
        registerEvent(listener, id, 0);
    }

    /** Higher priority runs first; a listener registered again under the same id replaces the old one. */
    public void registerEvent(Consumer<T> listener, String id, int priority) {
        listeners.removeIf(old -> old.id().equals(id));
        listeners.add(new Listener<>(listener, id, priority));
        listeners.sort(Comparator.comparingInt((Listener<T> l) -> l.priority()).reversed());
    }

    public T post(T event) {
        for (Listener<T> listener : List.copyOf(listeners)) {
            listener.consumer().accept(event);
        }
        return event;
    }

    /** Runs the global listeners, then those the entity's skills registered. */
    public T postWithListener(T event, EntityEventListener entityListener) {
        post(event);
        entityListener.post(this, event);
        return event;
    }
}
