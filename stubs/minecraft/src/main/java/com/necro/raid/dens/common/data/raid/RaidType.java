// Stand-in for Cobblemon Raid Dens' RaidType: a raid's type (the Pokémon types, and Stellar).
package com.necro.raid.dens.common.data.raid;

public enum RaidType {
    NONE, NORMAL, FIRE, WATER, GRASS, ELECTRIC, ICE, FIGHTING, POISON, GROUND, FLYING, PSYCHIC, BUG, ROCK, GHOST, DRAGON, DARK, STEEL, FAIRY, STELLAR
}
