// Stand-in for Cobblemon's Species: a kind of Pokémon with its name (as shown, e.g. "Pikachu") and types.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;
import java.util.Locale;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public class Species {
    private final String name;
    private final ElementalType primaryType;
    private final ElementalType secondaryType;

    /** secondaryType is null for a single-typed species. */
    public Species(String name, ElementalType primaryType, ElementalType secondaryType) {
        this.name = name;
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
    }

    public String getName() { return name; }

    /** A new Pokémon of this species at the level. */
    public Pokemon create(int level) {
        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(this);
        pokemon.setLevel(level);
        return pokemon;
    }

    /** cobblemon:<name in lower case>. */
    public ResourceLocation getResourceIdentifier() { return ResourceLocation.fromNamespaceAndPath("cobblemon", name.toLowerCase(Locale.ROOT)); }

    public MutableComponent getTranslatedName() { return Component.translatable("cobblemon.species." + getResourceIdentifier().getPath() + ".name"); }

    public ElementalType getPrimaryType() { return primaryType; }

    public ElementalType getSecondaryType() { return secondaryType; }

    @Override public String toString() { return name; }
}
