// Stand-in for Cobblemon's BattleType: singles, doubles or triples (how many Pokémon a side has out).
package com.cobblemon.mod.common.battles;

public class BattleType {
    private final String name;
    private final int pokemonPerSide;

    public BattleType(String name, int pokemonPerSide) {
        this.name = name;
        this.pokemonPerSide = pokemonPerSide;
    }

    public String getName() { return name; }

    public int getPokemonPerSide() { return pokemonPerSide; }
}
