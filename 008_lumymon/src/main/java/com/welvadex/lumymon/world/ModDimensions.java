package com.welvadex.lumymon.world;

import com.welvadex.lumymon.LumyMon;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * Keys of the mod's two dimensions. The dimensions themselves are data-driven
 * (data/lumymon/dimension/origin.json and nightmare.json).
 */
public class ModDimensions {
    public static final ResourceKey<Level> ORIGIN_KEY =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("lumymon", "origin"));
    public static final ResourceKey<Level> NIGHTMARE_KEY =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("lumymon", "nightmare"));

    /**
     * Nothing to queue: calling this loads the keys above and logs them.
     */
    public static void registerModDimensions() {
        LumyMon.LOGGER.info("Registering dimensions for lumymon: {}, {}", ORIGIN_KEY.location(), NIGHTMARE_KEY.location());
    }
}
