// Stand-in for the RCT API's event context: handlers by event type; post runs each with the value.
package com.gitlab.srcmc.rctapi.api.events;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class EventContext {
    private final Map<Events.EventType<?>, List<Consumer<?>>> handlers = new ConcurrentHashMap<>();

    public <T> void register(Events.EventType<T> type, Consumer<Event<T>> handler) {
        handlers.computeIfAbsent(type, t -> new ArrayList<>()).add(handler);
    }

    @SuppressWarnings("unchecked")
    public <T> void post(Events.EventType<T> type, T value) {
        for (Consumer<?> handler : List.copyOf(handlers.getOrDefault(type, List.of()))) ((Consumer<Event<T>>) handler).accept(new Event<>(value));
    }

    public record Event<T>(T getValue) {}
}
