// Stand-in loader part: a real event bus that also counts the listeners each mod adds (for the
// example's report). The game bus counts for the mod the loader is running at the time.
package standin;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;

/**
 * Forwards every call to the wrapped bus and tallies added listeners per mod: a mod's bus under
 * its id, the game bus under ModLoading.current unless null.
 */
public final class CountingBus implements IEventBus {
    static final Map<String, Integer> MOD_BUS = new ConcurrentHashMap<>();
    static final Map<String, Integer> GAME_BUS = new ConcurrentHashMap<>();
    private final IEventBus bus;
    private final String modId;

    /** modId null: the game bus. */
    public CountingBus(IEventBus bus, String modId) {
        this.bus = bus;
        this.modId = modId;
    }

    private void count(int n) {
        String owner = modId != null ? modId : ModLoading.current;
        if (owner != null) (modId != null ? MOD_BUS : GAME_BUS).merge(owner, n, Integer::sum);
    }

    @Override public void register(Object target) {
        Class<?> type = target instanceof Class<?> c ? c : target.getClass();
        int n = 0;
        for (Method m : type.getDeclaredMethods()) {
            // A Class counts only static annotated methods, an object only non-static ones;
            // inherited ones never count.
            if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers()) == (target instanceof Class<?>)) n++;
        }
        bus.register(target);
        count(n);
    }

    @Override public <T extends Event> void addListener(Consumer<T> l) { bus.addListener(l); count(1); }
    @Override public <T extends Event> void addListener(Class<T> t, Consumer<T> l) { bus.addListener(t, l); count(1); }
    @Override public <T extends Event> void addListener(EventPriority p, Consumer<T> l) { bus.addListener(p, l); count(1); }
    @Override public <T extends Event> void addListener(EventPriority p, Class<T> t, Consumer<T> l) { bus.addListener(p, t, l); count(1); }
    @Override public <T extends Event> void addListener(EventPriority p, boolean c, Consumer<T> l) { bus.addListener(p, c, l); count(1); }
    @Override public <T extends Event> void addListener(EventPriority p, boolean c, Class<T> t, Consumer<T> l) { bus.addListener(p, c, t, l); count(1); }
    @Override public <T extends Event> void addListener(boolean c, Consumer<T> l) { bus.addListener(c, l); count(1); }
    @Override public <T extends Event> void addListener(boolean c, Class<T> t, Consumer<T> l) { bus.addListener(c, t, l); count(1); }
    @Override public void unregister(Object target) { bus.unregister(target); }
    @Override public <T extends Event> T post(T event) { return bus.post(event); }
    @Override public <T extends Event> T post(EventPriority p, T event) { return bus.post(p, event); }
    @Override public void start() { bus.start(); }
}
