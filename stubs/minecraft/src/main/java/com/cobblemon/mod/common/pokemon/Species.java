// Stand-in for Cobblemon's Species: a kind of Pokémon (its name only).
package com.cobblemon.mod.common.pokemon;

public class Species {
    private final String name;

    public Species(String name) { this.name = name; }

    public String getName() { return name; }

    @Override public String toString() { return name; }
}
