// Stand-in for DataFixerUpper's DynamicOps: builds values of one serialized form (JSON, NBT, ...) and
// converts a value of its form into another's.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    T createString(String value);

    T createBoolean(boolean value);

    T createList(Stream<T> values);

    T createMap(Map<T, T> entries);

    /** The same value in the other form. */
    <U> U convertTo(DynamicOps<U> outOps, T input);
}
