// Stand-in for Cobblemon's ElementalTypes: the Pokémon types the mods and the stand-in species name.
package com.cobblemon.mod.common.api.types;

public final class ElementalTypes {
    public static final ElementalType NORMAL = new ElementalType("normal");
    public static final ElementalType WATER = new ElementalType("water");
    public static final ElementalType ELECTRIC = new ElementalType("electric");
    public static final ElementalType STEEL = new ElementalType("steel");
    public static final ElementalType GRASS = new ElementalType("grass");
    public static final ElementalType POISON = new ElementalType("poison");

    private ElementalTypes() {}
}
