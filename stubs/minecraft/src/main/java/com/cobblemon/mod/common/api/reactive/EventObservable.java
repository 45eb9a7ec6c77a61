// Stand-in for Cobblemon's EventObservable: an event channel; subscribers get each emitted event in
// priority order.
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventObservable<T> {
    private record Subscriber<T>(Priority priority, Function1<T, Unit> handler) {}

    private final List<Subscriber<T>> subscribers = new ArrayList<>();

    /**
     * Returns nothing here; Cobblemon returns a subscription that can unsubscribe the handler.
     */
    public void subscribe(Priority priority, Function1<T, Unit> handler) {
        subscribers.add(new Subscriber<>(priority, handler));
        subscribers.sort(Comparator.comparing(Subscriber::priority));
    }

    @SafeVarargs
    public final void emit(T... events) {
        for (T event : events) for (Subscriber<T> s : List.copyOf(subscribers)) s.handler().invoke(event);
    }
}
