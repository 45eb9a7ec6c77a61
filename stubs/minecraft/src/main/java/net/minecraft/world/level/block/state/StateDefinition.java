// Stand-in for Minecraft's StateDefinition: the properties a block's states have, and those states.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final List<Property<?>> properties;
    private final Function<Map<Property<?>, Comparable<?>>, S> stateOf;

    StateDefinition(List<Property<?>> properties, Function<Map<Property<?>, Comparable<?>>, S> stateOf) {
        this.properties = List.copyOf(properties);
        this.stateOf = stateOf;
    }

    public List<Property<?>> getProperties() { return properties; }

    /** The state with each property at its first value. */
    public S any() {
        Map<Property<?>, Comparable<?>> first = new LinkedHashMap<>();
        for (Property<?> p : properties) first.put(p, p.getPossibleValues().iterator().next());
        return stateOf.apply(first);
    }

    /** Every combination of the property values. */
    public List<S> getPossibleStates() {
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) {
                for (Comparable<?> v : p.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            }
            combos = next;
        }
        return combos.stream().map(stateOf).toList();
    }

    public static class Builder<O, S> {
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder<O, S> add(Property<?>... added) {
            properties.addAll(List.of(added));
            return this;
        }

        /** Stand-in: the owner hands over how a map of values becomes its shared state. */
        public StateDefinition<O, S> create(Function<Map<Property<?>, Comparable<?>>, S> stateOf) { return new StateDefinition<>(properties, stateOf); }
    }
}
