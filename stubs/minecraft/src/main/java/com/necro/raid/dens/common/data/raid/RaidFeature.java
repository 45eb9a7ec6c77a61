// Stand-in for Cobblemon Raid Dens' RaidFeature: what is special about a raid boss (regular, mega,
// tera, dynamax), by name.
package com.necro.raid.dens.common.data.raid;

import java.util.Locale;

public final class RaidFeature {
    private RaidFeature() {}

    /** The translation key of a feature name. */
    public static String getTranslatable(String feature) { return "feature.cobblemonraiddens." + feature.toLowerCase(Locale.ROOT); }
}
