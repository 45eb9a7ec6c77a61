// Stand-in for DataFixerUpper's DynamicOps: one data format (JSON, NBT). Codecs here work on a plain
// tree (Map<String, Object>, List<Object>, String, Number, Boolean); an ops turns that tree into its
// format and back.
package com.mojang.serialization;

public interface DynamicOps<T> {
    T fromPlain(Object plain);

    Object toPlain(T value);
}
