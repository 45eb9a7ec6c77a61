/*
 * Registers four regional cartographer villager professions, each tied to its own
 * point-of-interest type built from one cartography table block. The POI keys are created when the
 * class loads. registerVillagers adds one RegisterEvent listener that fills the POI fields when
 * the POI registry is handled and the profession fields when the profession registry is handled.
 * Professions find their workstation only by comparing a POI holder's key, so they rely on the key
 * constants and not on the stored PoiType objects.
 */
package com.welvadex.lumymon.villager;

import com.google.common.collect.ImmutableSet;
import com.welvadex.lumymon.block.ModBlocks;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModVillagers {

    // POI type keys
    public static final ResourceKey<PoiType> KANTO_POI_KEY = registerPoiKey("kanto_poi");
    public static final ResourceKey<PoiType> JOHTO_POI_KEY = registerPoiKey("johto_poi");
    public static final ResourceKey<PoiType> HOENN_POI_KEY = registerPoiKey("hoenn_poi");
    public static final ResourceKey<PoiType> SINNOH_POI_KEY = registerPoiKey("sinnoh_poi");

    // Registered POI types (filled in during POI registration event)
    public static PoiType KANTO_POI;
    /**
     * These stay null until the POI registry event has run, so reading them earlier yields null.
     */
    public static PoiType JOHTO_POI;
    public static PoiType HOENN_POI;
    public static PoiType SINNOH_POI;

    // Registered professions (filled in during profession registration event)
    public static VillagerProfession KANTO_CARTOGRAPHER;
    public static VillagerProfession JOHTO_CARTOGRAPHER;
    public static VillagerProfession HOENN_CARTOGRAPHER;
    public static VillagerProfession SINNOH_CARTOGRAPHER;

    /**
     * Both job-site predicates match a POI holder whose key equals type, so the same block serves
     * for keeping and for acquiring the job. The two empty sets mean no requested items and no
     * secondary POI blocks.
     */
    private static VillagerProfession buildProfession(String name, ResourceKey<PoiType> type) {
        return new VillagerProfession(
                name,
                entry -> entry.is(type),
                entry -> entry.is(type),
                ImmutableSet.of(),
                ImmutableSet.of(),
                SoundEvents.VILLAGER_WORK_CARTOGRAPHER
        );
    }

    /**
     * The namespace is fixed to lumymon, so for example "kanto_poi" becomes lumymon:kanto_poi in
     * the point-of-interest registry.
     */
    private static ResourceKey<PoiType> registerPoiKey(String name) {
        return ResourceKey.create(
                Registries.POINT_OF_INTEREST_TYPE,
                ResourceLocation.fromNamespaceAndPath("lumymon", name)
        );
    }

    private static PoiType registerPoi(ResourceKey<PoiType> key, Block block) {
        // Every possible state of the block is included, so a table counts as the workstation
        // whatever its facing or other properties.
        ImmutableSet<BlockState> states = ImmutableSet.copyOf(
                block.getStateDefinition().getPossibleStates()
        );

        // The two 1s are the maximum ticket count and the valid range, so only one villager can
        // claim each table. Registration goes straight into the built-in registry rather than
        // through the event helper.
        return Registry.register(
                BuiltInRegistries.POINT_OF_INTEREST_TYPE,
                key,
                new PoiType(states, 1, 1)
        );
    }

    public static void registerVillagers(IEventBus modEventBus) {
        // Register POI types and professions in a single RegisterEvent listener
        modEventBus.addListener((RegisterEvent event) -> {

            // --- POI types ---
            event.register(Registries.POINT_OF_INTEREST_TYPE, helper -> {
                // The ModBlocks fields must already hold their blocks when this runs, since their
                // states are read here.
                KANTO_POI = registerPoi(KANTO_POI_KEY, ModBlocks.KANTO_CARTOGRAPHY_TABLE);
                JOHTO_POI = registerPoi(JOHTO_POI_KEY, ModBlocks.JOHTO_CARTOGRAPHY_TABLE);
                HOENN_POI = registerPoi(HOENN_POI_KEY, ModBlocks.HOENN_CARTOGRAPHY_TABLE);
                SINNOH_POI = registerPoi(SINNOH_POI_KEY, ModBlocks.SINNOH_CARTOGRAPHY_TABLE);
            });

            // --- Professions ---
            event.register(Registries.VILLAGER_PROFESSION, helper -> {
                // The assignment inside the call stores the same profession instance that gets
                // registered, so the public fields match the registry entries.
                helper.register(ResourceLocation.fromNamespaceAndPath("lumymon", "kanto_cartographer"),
                        KANTO_CARTOGRAPHER = buildProfession("kanto_cartographer", KANTO_POI_KEY));

                helper.register(ResourceLocation.fromNamespaceAndPath("lumymon", "johto_cartographer"),
                        JOHTO_CARTOGRAPHER = buildProfession("johto_cartographer", JOHTO_POI_KEY));

                helper.register(ResourceLocation.fromNamespaceAndPath("lumymon", "hoenn_cartographer"),
                        HOENN_CARTOGRAPHER = buildProfession("hoenn_cartographer", HOENN_POI_KEY));

                helper.register(ResourceLocation.fromNamespaceAndPath("lumymon", "sinnoh_cartographer"),
                        SINNOH_CARTOGRAPHER = buildProfession("sinnoh_cartographer", SINNOH_POI_KEY));
            });
        });
    }
}
