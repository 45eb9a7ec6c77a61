// Stand-in for DataFixerUpper's Codec: how a value is read from data. Only reading from JSON, and
// only the codecs the mods build, are here.
package com.mojang.serialization;

import com.google.gson.JsonElement;

@FunctionalInterface
public interface Codec<A> {
    /** Reads the value from JSON (stand-in for parse(JsonOps.INSTANCE, json)). */
    A decode(JsonElement json);

    /** A codec that always yields the given value. */
    static <A> Codec<A> unit(A value) { return json -> value; }
}
