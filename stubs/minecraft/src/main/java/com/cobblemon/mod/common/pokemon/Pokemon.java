// Stand-in for Cobblemon's Pokemon: one Pokémon's data (species, uuid) and its entity while sent out.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.UUID;

public class Pokemon {
    private Species species = new Species("Bulbasaur");
    private UUID uuid = UUID.randomUUID();
    private PokemonEntity entity;

    public Species getSpecies() { return species; }

    public void setSpecies(Species species) { this.species = species; }

    public UUID getUuid() { return uuid; }

    /** The entity while the Pokémon is out in the world, else null. */
    public PokemonEntity getEntity() { return entity; }

    public void setEntity(PokemonEntity entity) { this.entity = entity; }
}
