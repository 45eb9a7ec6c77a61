// Stand-in for Cobblemon's ElementalType: one Pokémon type (the same object wherever it is used).
package com.cobblemon.mod.common.api.types;

public class ElementalType {
    private final String name;

    public ElementalType(String name) { this.name = name; }

    public String getName() { return name; }

    @Override public String toString() { return name; }
}
