// Stand-in for Cobblemon Raid Dens' RaidTier: a raid's difficulty (shown as stars).
package com.necro.raid.dens.common.data.raid;

public enum RaidTier {
    TIER_ONE, TIER_TWO, TIER_THREE, TIER_FOUR, TIER_FIVE, TIER_SIX, TIER_SEVEN;

    /** One star per tier. */
    public String getStars() { return "\u2605".repeat(ordinal() + 1); }
}
