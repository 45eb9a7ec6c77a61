// Stand-in for DataFixerUpper's DynamicOps: how codecs build and read one data format (NBT, JSON).
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number n);

    default T createInt(int n) { return createNumeric(n); }

    T createString(String s);

    default T createBoolean(boolean b) { return createNumeric((byte) (b ? 1 : 0)); }

    default T createList(Stream<T> values) { throw new UnsupportedOperationException("Lists are not stood in for " + this); }

    /** The elements of a list. */
    default DataResult<Stream<T>> getStream(T input) { return DataResult.error(() -> "Not a list: " + input); }

    /** A map from the given keys to values, in their order. */
    T createMap(Map<T, T> entries);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    /** The entries of a map (key, value). */
    default DataResult<Stream<com.mojang.datafixers.util.Pair<T, T>>> getMapValues(T input) { return DataResult.error(() -> "Not a map: " + input); }

    /** The value under a key of a map. */
    DataResult<T> get(T input, String key);

    /** The same value in another format. */
    default <U> U convertTo(DynamicOps<U> outOps, T input) { throw new UnsupportedOperationException("Conversion is not stood in for " + this); }
}
