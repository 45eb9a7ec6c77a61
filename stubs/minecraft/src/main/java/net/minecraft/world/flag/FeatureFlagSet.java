// Stand-in for Minecraft's FeatureFlagSet: the set of enabled feature flags (only the vanilla set here).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    public static FeatureFlagSet of() { return FeatureFlags.VANILLA_SET; }
}
