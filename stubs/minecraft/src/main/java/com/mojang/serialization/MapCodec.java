// Stand-in for DataFixerUpper's MapCodec: reads and writes a value as named fields. The mods only hand
// their blocks' codecs to the game, which never encodes with them here, so it holds nothing.
package com.mojang.serialization;

public abstract class MapCodec<A> {}
