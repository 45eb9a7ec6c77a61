// Stand-in for Cobblemon Raid Dens' RaidBoss: a raid's boss Pokémon as shown (species, aspects,
// feature) and its reward.
package com.necro.raid.dens.common.data.raid;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Species;
import java.util.HashSet;
import java.util.Set;

public class RaidBoss {
    private final PokemonProperties reward;
    private final String feature;
    private Species displaySpecies;
    private Set<String> displayAspects = new HashSet<>();

    public RaidBoss(PokemonProperties reward, String feature) {
        this.reward = reward;
        this.feature = feature;
    }

    public PokemonProperties getReward() { return reward; }

    public String getFeature() { return feature; }

    public Species getDisplaySpecies() { return displaySpecies; }

    public Set<String> getDisplayAspects() { return displayAspects; }

    /** Works out what is shown from the reward's properties. */
    public void createDisplayAspects() {
        displaySpecies = reward.create().getSpecies();
        displayAspects = new HashSet<>(reward.getAspects());
    }
}
