// Stand-in for Cobblemon's BattlePokemon: a Pokémon taking part in a battle.
package com.cobblemon.mod.common.battles.pokemon;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.UUID;

public class BattlePokemon {
    private final Pokemon originalPokemon;
    private final Pokemon effectedPokemon;

    public BattlePokemon(Pokemon originalPokemon, Pokemon effectedPokemon) {
        this.originalPokemon = originalPokemon;
        this.effectedPokemon = effectedPokemon;
    }

    public BattlePokemon(Pokemon pokemon) { this(pokemon, pokemon); }

    public Pokemon getEffectedPokemon() { return effectedPokemon; }

    public UUID getUuid() { return effectedPokemon.getUuid(); }

    public PokemonEntity getEntity() { return effectedPokemon.getEntity(); }
}
