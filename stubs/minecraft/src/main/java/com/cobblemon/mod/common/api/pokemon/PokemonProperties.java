// Stand-in for Cobblemon's PokemonProperties: a Pokémon described by a spec line such as
// "mewtwo shiny level=70 aspect=armored hp_iv=31" (species, shiny, level and aspects are used; the
// other keys are passed over).
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class PokemonProperties {
    public static final Companion Companion = new Companion();
    private String species;
    private Integer level;
    private Boolean shiny;
    private final Set<String> aspects = new LinkedHashSet<>();

    public String getSpecies() { return species; }

    public void setSpecies(String species) { this.species = species; }

    public Integer getLevel() { return level; }

    public Boolean getShiny() { return shiny; }

    public Set<String> getAspects() { return aspects; }

    /** A new Pokémon of these properties; fails on an unknown or missing species. */
    public Pokemon create() {
        Species s = species == null ? null : PokemonSpecies.getByName(species.contains(":") ? species.substring(species.indexOf(':') + 1) : species);
        if (s == null) throw new IllegalArgumentException("Unknown species: " + species);
        Pokemon pokemon = s.create(level == null ? 1 : level);
        if (shiny != null) pokemon.setShiny(shiny);
        pokemon.setForcedAspects(aspects);
        return pokemon;
    }

    public static final class Companion {
        private Companion() {}

        public PokemonProperties parse(String spec) {
            PokemonProperties p = new PokemonProperties();
            for (String token : spec.trim().split("\\s+")) {
                if (token.isEmpty()) continue;
                int eq = token.indexOf('=');
                String key = (eq < 0 ? token : token.substring(0, eq)).toLowerCase(Locale.ROOT);
                String value = eq < 0 ? null : token.substring(eq + 1);
                switch (key) {
                    case "shiny" -> p.shiny = value == null || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("true");
                    case "level", "lvl" -> p.level = Integer.parseInt(value);
                    case "species" -> p.species = value;
                    case "aspect", "aspects" -> p.aspects.addAll(Set.of(value.split(",")));
                    default -> {
                        if (value == null && p.species == null) p.species = key;
                    }
                }
            }
            return p;
        }
    }
}
