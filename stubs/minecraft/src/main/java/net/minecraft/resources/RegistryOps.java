// Stand-in for Minecraft's RegistryOps: a data format's ops with registry access (the stand-in's
// registries are global, so it passes every call on).
package net.minecraft.resources;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.HolderLookup;

/**
 * create ignores the lookup, and each method passes straight to the wrapped ops, so unlike the
 * game's RegistryOps nothing is resolved through registries.
 */
public class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;

    private RegistryOps(DynamicOps<T> delegate) { this.delegate = delegate; }

    public static <T> RegistryOps<T> create(DynamicOps<T> ops, HolderLookup.Provider lookup) { return new RegistryOps<>(ops); }

    @Override public T empty() { return delegate.empty(); }

    @Override public T createNumeric(Number n) { return delegate.createNumeric(n); }

    @Override public T createString(String s) { return delegate.createString(s); }

    @Override public T createBoolean(boolean b) { return delegate.createBoolean(b); }

    @Override public T createList(Stream<T> values) { return delegate.createList(values); }

    @Override public <U> U convertTo(DynamicOps<U> outOps, T input) { return delegate.convertTo(outOps, input); }

    @Override public T createMap(Map<T, T> entries) { return delegate.createMap(entries); }

    @Override public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }

    @Override public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }

    @Override public DataResult<T> get(T input, String key) { return delegate.get(input, key); }

    @Override public DataResult<java.util.stream.Stream<com.mojang.datafixers.util.Pair<T, T>>> getMapValues(T input) { return delegate.getMapValues(input); }

}
