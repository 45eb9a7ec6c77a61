// Stand-in for Cobblemon's PokemonSpecies: the species the game knows, by name. Cobblemon reads them
// from its data; the stand-in knows the few below (name, types).
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Species;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class PokemonSpecies {
    private static final Map<String, Species> BY_NAME = Stream.of(
            new Species("Bulbasaur", ElementalTypes.GRASS, ElementalTypes.POISON),
            new Species("Pikachu", ElementalTypes.ELECTRIC, null),
            new Species("Chinchou", ElementalTypes.WATER, ElementalTypes.ELECTRIC),
            new Species("Eevee", ElementalTypes.NORMAL, null),
            new Species("Magnemite", ElementalTypes.ELECTRIC, ElementalTypes.STEEL),
            new Species("Magneton", ElementalTypes.ELECTRIC, ElementalTypes.STEEL),
            new Species("Magnezone", ElementalTypes.ELECTRIC, ElementalTypes.STEEL)
    ).collect(Collectors.toMap(s -> s.getName().toLowerCase(Locale.ROOT), Function.identity()));

    private PokemonSpecies() {}

    /** The species of that name (any case), or null. */
    public static Species getByName(String name) { return BY_NAME.get(name.toLowerCase(Locale.ROOT)); }
}
