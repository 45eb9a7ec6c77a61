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
            new Species("Magnezone", ElementalTypes.ELECTRIC, ElementalTypes.STEEL),
            new Species("Charizard", ElementalTypes.FIRE, ElementalTypes.FLYING),
            new Species("Lapras", ElementalTypes.WATER, ElementalTypes.ICE),
            new Species("Gyarados", ElementalTypes.WATER, ElementalTypes.FLYING),
            new Species("Beldum", ElementalTypes.STEEL, ElementalTypes.PSYCHIC),
            new Species("Gible", ElementalTypes.DRAGON, ElementalTypes.GROUND),
            new Species("Gastly", ElementalTypes.GHOST, ElementalTypes.POISON),
            new Species("Trevenant", ElementalTypes.GHOST, ElementalTypes.GRASS),
            new Species("Mewtwo", ElementalTypes.PSYCHIC, null),
            new Species("Mew", ElementalTypes.PSYCHIC, null),
            new Species("Lugia", ElementalTypes.PSYCHIC, ElementalTypes.FLYING),
            new Species("Ho-Oh", ElementalTypes.FIRE, ElementalTypes.FLYING),
            new Species("Articuno", ElementalTypes.ICE, ElementalTypes.FLYING),
            new Species("Zapdos", ElementalTypes.ELECTRIC, ElementalTypes.FLYING),
            new Species("Moltres", ElementalTypes.FIRE, ElementalTypes.FLYING),
            new Species("Celebi", ElementalTypes.PSYCHIC, ElementalTypes.GRASS),
            new Species("Kyogre", ElementalTypes.WATER, null),
            new Species("Groudon", ElementalTypes.GROUND, null),
            new Species("Rayquaza", ElementalTypes.DRAGON, ElementalTypes.FLYING),
            new Species("Regirock", ElementalTypes.ROCK, null),
            new Species("Regice", ElementalTypes.ICE, null),
            new Species("Registeel", ElementalTypes.STEEL, null),
            new Species("Regieleki", ElementalTypes.ELECTRIC, null),
            new Species("Regidrago", ElementalTypes.DRAGON, null),
            new Species("Regigigas", ElementalTypes.NORMAL, null),
            new Species("Latias", ElementalTypes.DRAGON, ElementalTypes.PSYCHIC),
            new Species("Latios", ElementalTypes.DRAGON, ElementalTypes.PSYCHIC),
            new Species("Jirachi", ElementalTypes.STEEL, ElementalTypes.PSYCHIC),
            new Species("Deoxys", ElementalTypes.PSYCHIC, null),
            new Species("Uxie", ElementalTypes.PSYCHIC, null),
            new Species("Mesprit", ElementalTypes.PSYCHIC, null),
            new Species("Azelf", ElementalTypes.PSYCHIC, null),
            new Species("Dialga", ElementalTypes.STEEL, ElementalTypes.DRAGON),
            new Species("Palkia", ElementalTypes.WATER, ElementalTypes.DRAGON),
            new Species("Heatran", ElementalTypes.FIRE, ElementalTypes.STEEL),
            new Species("Giratina", ElementalTypes.GHOST, ElementalTypes.DRAGON),
            new Species("Cresselia", ElementalTypes.PSYCHIC, null),
            new Species("Darkrai", ElementalTypes.DARK, null),
            new Species("Shaymin", ElementalTypes.GRASS, null),
            new Species("Arceus", ElementalTypes.NORMAL, null),
            new Species("Calyrex", ElementalTypes.PSYCHIC, ElementalTypes.GRASS)
    ).collect(Collectors.toMap(s -> key(s.getName()), Function.identity()));

    private PokemonSpecies() {}

    /** The species of that name (any case; "Ho-Oh" and "hooh" alike), or null. */
    public static Species getByName(String name) { return BY_NAME.get(key(name)); }

    private static String key(String name) { return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", ""); }
}
