package net.minecraftforge.eventbus;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

/** Stand-in for Forge's event bus: listeners per event class, called in priority order when an event is posted. */
public class EventBus {
    private record Listener(EventPriority priority, Class<?> eventType, Consumer<Event> consumer) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        listeners.add(new Listener(priority, eventType, event -> consumer.accept(eventType.cast(event))));
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    public boolean post(Event event) {
        for (Listener listener : List.copyOf(listeners)) {
            if (listener.eventType().isInstance(event)) {
                listener.consumer().accept(event);
            }
        }
        return false;
    }
}
