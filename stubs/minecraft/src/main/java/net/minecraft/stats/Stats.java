// Stand-in for Minecraft's Stats: the stat types the mods use (custom stats are keyed by the ids
// registered in BuiltInRegistries.CUSTOM_STAT).
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public final class Stats {
    public static final StatType<ResourceLocation> CUSTOM = new StatType<>("minecraft:custom");

    private Stats() {}
}
