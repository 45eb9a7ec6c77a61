// Stand-in for Cobblemon Raid Dens' main class: its tier settings.
package com.necro.raid.dens.common;

import com.necro.raid.dens.common.config.TierConfig;
import com.necro.raid.dens.common.data.raid.RaidTier;
import java.util.EnumMap;
import java.util.Map;

public final class CobblemonRaidDens {
    public static final String MOD_ID = "cobblemonraiddens";
    /** Players allowed per tier: 4 up to tier five, 6 above. */
    public static final Map<RaidTier, TierConfig> TIER_CONFIG = new EnumMap<>(RaidTier.class);

    static {
        for (RaidTier tier : RaidTier.values()) TIER_CONFIG.put(tier, new TierConfig(tier.ordinal() < 5 ? 4 : 6));
    }

    private CobblemonRaidDens() {}
}
