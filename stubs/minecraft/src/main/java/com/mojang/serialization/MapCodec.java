// Stand-in for DataFixerUpper's MapCodec: a codec for a value stored as fields of a map (blocks'
// codec() returns one). Nothing is encoded through it here.
package com.mojang.serialization;

public abstract class MapCodec<A> {}
