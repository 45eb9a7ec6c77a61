/*
 * Builds and registers three creative-mode tabs (blocks, items, altars) for the mod during
 * registration. registerItemGroups only attaches a listener to the mod event bus. When the
 * creative-tab registry event fires, the listener calls buildItemGroups to create the three tab
 * objects and then registers each under its own id. The three public static fields are the shared
 * state: they stay null until that callback runs, and they hold the same instances that were
 * registered. Each tab lists its entries in a lambda, and Minecraft runs that lambda only when it
 * fills the tab, not when the tab is built.
 */
package com.welvadex.lumymon.item;

import com.welvadex.lumymon.block.ModBlocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Every member is static and the class is never instantiated. All it does is create and register
 * the three tabs.
 */
public class ModItemGroups {

    //Creative tabs
    public static CreativeModeTab LUMYMON_BLOCKS_GROUP;
    /**
     * These fields, and LUMYMON_BLOCKS_GROUP above, are null until the registry callback runs
     * buildItemGroups. Code that reads them earlier, for example during mod construction, gets
     * null.
     */
    public static CreativeModeTab LUMYMON_ITEMS_GROUP;
    public static CreativeModeTab LUMYMON_ALTARS_GROUP;

    /**
     * Must be given the mod event bus before registry events fire, usually from the mod
     * constructor. Calling it twice would add two listeners, and both would try to register the
     * same three ids.
     */
    public static void registerItemGroups(IEventBus modEventBus) {
        // RegisterEvent fires once per registry. event.register runs the lambda only for the
        // CREATIVE_MODE_TAB registry, so every other registry event leaves these tabs alone.
        modEventBus.addListener((RegisterEvent event) -> event.register(Registries.CREATIVE_MODE_TAB, helper -> {
            // Runs before the helper.register calls below because they need the three fields to be
            // non-null. Building the tabs inside the callback also means no tab exists before the
            // registry is open.
            buildItemGroups();

            // These become the registry ids lumymon:lumymon_blocks, lumymon:lumymon_items and
            // lumymon:lumymon_altars. Renaming a path registers a different tab.
            helper.register(ResourceLocation.fromNamespaceAndPath("lumymon", "lumymon_blocks"), LUMYMON_BLOCKS_GROUP);
            helper.register(ResourceLocation.fromNamespaceAndPath("lumymon", "lumymon_items"), LUMYMON_ITEMS_GROUP);
            helper.register(ResourceLocation.fromNamespaceAndPath("lumymon", "lumymon_altars"), LUMYMON_ALTARS_GROUP);
        }));
    }

    /**
     * Each call replaces all three fields with new CreativeModeTab objects. The icon suppliers and
     * displayItems lambdas read ModBlocks and ModItems fields only when they run later, so those
     * fields may still be unset at this point.
     */
    private static void buildItemGroups() {
        // Every tab is built the same way: an icon supplier, a translatable title, an entry
        // lambda, then build(). The title keys need entries in the language files, or the raw key
        // is shown as the tab name.
        LUMYMON_BLOCKS_GROUP = CreativeModeTab.builder()
            .icon(() -> new ItemStack(ModBlocks.KANTO_CARTOGRAPHY_TABLE))
            .title(Component.translatable("itemgroup.lumymon.blocks_tab"))
            .displayItems((itemDisplayParameters, output) -> {
                // accept takes any ItemLike, so a block is added through its item form. Adding the
                // same item twice to one tab makes vanilla's tab builder throw when the contents
                // are built.
                output.accept(ModBlocks.KANTO_CARTOGRAPHY_TABLE);
                output.accept(ModBlocks.JOHTO_CARTOGRAPHY_TABLE);
                output.accept(ModBlocks.HOENN_CARTOGRAPHY_TABLE);
                output.accept(ModBlocks.SINNOH_CARTOGRAPHY_TABLE);
                output.accept(ModBlocks.NETHER_CARTOGRAPHY_TABLE);
                output.accept(ModBlocks.END_CARTOGRAPHY_TABLE);
                output.accept(ModBlocks.DISTORTION_CARTOGRAPHY_TABLE);
                output.accept(ModBlocks.ICE_ORE);
                output.accept(ModBlocks.ROCK_ORE);
                output.accept(ModBlocks.STEEL_ORE);
                output.accept(ModBlocks.ELECTRON_ORE);
                output.accept(ModBlocks.DRAGON_ORE);
                output.accept(ModBlocks.GEOSTONE);
                output.accept(ModBlocks.STARK_FORGE);
                output.accept(ModBlocks.ELEVATOR);
                // Two entries from ModItems sit at the end of the blocks tab. Mixing blocks and
                // items works because accept treats both as ItemLike.
                output.accept(ModItems.APRICORN_BOX);
                output.accept(ModItems.CALYREX_CROWN);

                })
            .build();

        // The items tab uses POKE_RADAR as its icon. The icon supplier only draws the tab button
        // and does not add the item to the contents, which is why POKE_RADAR is also accepted
        // further down.
        LUMYMON_ITEMS_GROUP = CreativeModeTab.builder()
            .icon(() -> new ItemStack(ModItems.POKE_RADAR))
            .title(Component.translatable("itemgroup.lumymon.items_tab"))
            .displayItems((itemDisplayParameters, output) -> {
                // This is the largest list. Moving a line changes where that item appears for
                // players, and deleting one removes it from the creative tab without unregistering
                // the item.
                output.accept(ModItems.ONYX_STONE);
                output.accept(ModItems.CERULEAN_STAR);
                output.accept(ModItems.LIEUTENANT_MEDAL);
                output.accept(ModItems.NATURE_FAN);
                output.accept(ModItems.NINJA_POISON);
                output.accept(ModItems.HYPNOTIC_WHIP);
                output.accept(ModItems.CINNABAR_GLASSES);
                output.accept(ModItems.BOSS_RING);
                output.accept(ModItems.RIVAL_SLING);
                output.accept(ModItems.RAPTOR_BRACER);
                output.accept(ModItems.MAGNIFYING_GLASS);
                output.accept(ModItems.SWEET_MILK);
                output.accept(ModItems.SPIRIT_SCARF);
                output.accept(ModItems.HEAVY_DUMBBELL);
                output.accept(ModItems.SECRET_MEDICINE);
                output.accept(ModItems.WINTER_STAFF);
                output.accept(ModItems.PEARL_CHOKER);
                output.accept(ModItems.MASTER_CAPE);
                output.accept(ModItems.ROCK_TOME);
                output.accept(ModItems.FIGHTING_GLOVE);
                output.accept(ModItems.ELECTRIC_CONNECTOR);
                output.accept(ModItems.FIRE_LIGHTER);
                output.accept(ModItems.NORMAL_TABLET);
                output.accept(ModItems.FLYING_FEATHER);
                output.accept(ModItems.PSYCHIC_MEDALLION);
                output.accept(ModItems.WATER_ROD);
                output.accept(ModItems.STEEL_HAT);
                output.accept(ModItems.ROCK_CASQUE);
                output.accept(ModItems.GRASS_AROMA);
                output.accept(ModItems.FIGHTING_BANDAGE);
                output.accept(ModItems.WATER_MASK);
                output.accept(ModItems.GHOST_PENDANT);
                output.accept(ModItems.STEEL_SPADE);
                output.accept(ModItems.ICE_RIBBON);
                output.accept(ModItems.ELECTRIC_FUSE);
                output.accept(ModItems.DRACONIC_FIN);
                output.accept(ModItems.GLACIER_FEATHER);
                output.accept(ModItems.THUNDER_FEATHER);
                output.accept(ModItems.EMBER_FEATHER);
                output.accept(ModItems.SYNTHETIC_MATRIX);
                output.accept(ModItems.ROCKET_ARMOR);
                output.accept(ModItems.SHADOW_SOUL_STONE);
                output.accept(ModItems.SHADOW_HEART);
                output.accept(ModItems.CORRUPTED_SHARD);
                output.accept(ModItems.CLONING_CATALYST);
                output.accept(ModItems.ANCIENT_DNA);
                output.accept(ModItems.ORIGIN_FOSSIL);
                output.accept(ModItems.GS_BALL);
                output.accept(ModItems.RAINBOW_WING);
                output.accept(ModItems.SILVER_WING);
                output.accept(ModItems.OCEAN_CORE);
                output.accept(ModItems.EARTH_CORE);
                output.accept(ModItems.SKY_CORE);
                output.accept(ModItems.EMERALD_EMBLEM);
                output.accept(ModItems.AETHER_GEM);
                output.accept(ModItems.DESOLATE_GEM);
                output.accept(ModItems.PRIMORDIAL_GEM);
                output.accept(ModItems.MOLTEN_CRUST);
                output.accept(ModItems.CRYO_RELIC);
                output.accept(ModItems.PEBBLE_RELIC);
                output.accept(ModItems.METAL_RELIC);
                output.accept(ModItems.MELODIC_TAPE_VOL_1);
                output.accept(ModItems.METEORITE_CRYSTAL);
                output.accept(ModItems.RUBY_DEW);
                output.accept(ModItems.SAPPHIRE_DEW);
                output.accept(ModItems.FOSSILIZED_HELMET);
                output.accept(ModItems.ICEROOT_CARROT);
                output.accept(ModItems.SHADEROOT_CARROT);
                output.accept(ModItems.ASH_KEY);
                output.accept(ModItems.STORE_CARD);
                output.accept(ModItems.ROCKET_KEY);
                output.accept(ModItems.RADIO_CARD);
                output.accept(ModItems.DARK_BASS);
                output.accept(ModItems.GHOST_BLOOM);
                output.accept(ModItems.ICE_NECKLACE);
                output.accept(ModItems.DRAGON_CAP);
                output.accept(ModItems.BUG_NET);
                output.accept(ModItems.GROUND_SHAWL);
                output.accept(ModItems.FIRE_FLINT);
                output.accept(ModItems.PSYCHIC_VOLUME);
                output.accept(ModItems.BATTLE_SEEKER);
                output.accept(ModItems.MEDALLION_SHELL);
                output.accept(ModItems.MEDALLION_HEART);
                // This is the same item the items tab shows as its icon. Here it is actually added
                // to the tab contents.
                output.accept(ModItems.POKE_RADAR);
                output.accept(ModItems.ARTICUNO_RADAR);
                output.accept(ModItems.ZAPDOS_RADAR);
                output.accept(ModItems.MOLTRES_RADAR);
                output.accept(ModItems.LUGIA_RADAR);
                output.accept(ModItems.HOOH_RADAR);
                output.accept(ModItems.BURNED_RADAR);
                output.accept(ModItems.REGIROCK_RADAR);
                output.accept(ModItems.REGICE_RADAR);
                output.accept(ModItems.REGISTEEL_RADAR);
                output.accept(ModItems.LATI_RADAR);
                output.accept(ModItems.KYOGRE_RADAR);
                output.accept(ModItems.GROUDON_RADAR);
                output.accept(ModItems.RAYQUAZA_RADAR);
                output.accept(ModItems.SPACE_TIME_RADAR);
                output.accept(ModItems.HEATRAN_RADAR);
                output.accept(ModItems.REGIGIGAS_RADAR);
                output.accept(ModItems.GIRATINA_RADAR);
                output.accept(ModItems.MEMBER_CARD);
                output.accept(ModItems.NECROZMA_DUSK_RADAR);
                output.accept(ModItems.NECROZMA_DAWN_RADAR);
                output.accept(ModItems.ETERNATUS_RADAR);
                output.accept(ModItems.SPLIT_DECISION_RADAR);
                output.accept(ModItems.CALYREX_ICE_RADAR);
                output.accept(ModItems.CALYREX_SHADOW_RADAR);
                output.accept(ModItems.DYNA_TREE_RADAR);
                output.accept(ModItems.WOCHIEN_RADAR);
                output.accept(ModItems.CHIENPAO_RADAR);
                output.accept(ModItems.TINGLU_RADAR);
                output.accept(ModItems.CHIYU_RADAR);
                output.accept(ModItems.UXIE_CLAW);
                output.accept(ModItems.MESPRIT_PLUME);
                output.accept(ModItems.AZELF_FANG);
                output.accept(ModItems.KNOWLEDGE_JEWEL);
                output.accept(ModItems.EMOTION_JEWEL);
                output.accept(ModItems.WILLPOWER_JEWEL);
                output.accept(ModItems.VALOR_PROOF);
                output.accept(ModItems.VERITY_PROOF);
                output.accept(ModItems.ACUITY_PROOF);
                output.accept(ModItems.HEAT_FRAGMENT);
                output.accept(ModItems.HEAT_SPLINTER);
                output.accept(ModItems.MAGMATIC_CLUSTER);
                output.accept(ModItems.MAGMA_STONE);
                output.accept(ModItems.RED_CHAIN);
                output.accept(ModItems.DREAM_CATCHER);
                output.accept(ModItems.NIGHTMARE_WEAVER);
                output.accept(ModItems.DREAM_STRING);
                output.accept(ModItems.NIGHTMARE_STRING);
                output.accept(ModItems.MOONLIGHT_AMULET);
                output.accept(ModItems.LUNAR_WING);
                output.accept(ModItems.MARINER_LOGBOOK);
                output.accept(ModItems.TEMPORAL_FLUTE);
                output.accept(ModItems.SPATIAL_FLUTE);
                output.accept(ModItems.AZURE_FLUTE);
                output.accept(ModItems.SPARK_RELIC);
                output.accept(ModItems.DRACO_RELIC);
                output.accept(ModItems.TITAN_RELIC);
                output.accept(ModItems.TURBINE_KEY);
                output.accept(ModItems.SECRET_KEY);
                output.accept(ModItems.GALACTIC_KEYCARD);
                output.accept(ModItems.TORN_JOURNAL);
                output.accept(ModItems.TORN_PAGE);
                output.accept(ModItems.OLD_JOURNAL);
                output.accept(ModItems.PROF_OAK_LETTER);
                // The list ends here. New items added below this line appear after this one in the
                // last slots of the tab.
                output.accept(ModItems.FADED_LETTER);

            })
            .build();

        // The altars tab follows the same pattern. Its icon, MEW_SHRINE, is also listed below as
        // an entry.
        LUMYMON_ALTARS_GROUP = CreativeModeTab.builder()
            .icon(() -> new ItemStack(ModBlocks.MEW_SHRINE))
            .title(Component.translatable("itemgroup.lumymon.altars_tab"))
            .displayItems((itemDisplayParameters, output) -> {
                // Entries here come only from ModBlocks, so everything in this tab is the item
                // form of a block.
                output.accept(ModBlocks.SUMMON_ANCHOR);
                output.accept(ModBlocks.ARTICUNO_ALTAR);
                output.accept(ModBlocks.ZAPDOS_ALTAR);
                output.accept(ModBlocks.MOLTRES_ALTAR);
                output.accept(ModBlocks.MEW_SHRINE);
                output.accept(ModBlocks.HOOH_ALTAR);
                output.accept(ModBlocks.LUGIA_ALTAR);
                output.accept(ModBlocks.ILEX_SHRINE);
                output.accept(ModBlocks.KYOGRE_ALTAR);
                output.accept(ModBlocks.GROUDON_ALTAR);
                output.accept(ModBlocks.RAYQUAZA_ALTAR);
                output.accept(ModBlocks.REGISTEEL_ALTAR);
                output.accept(ModBlocks.REGICE_ALTAR);
                output.accept(ModBlocks.REGIROCK_ALTAR);
                output.accept(ModBlocks.REGIDRAGO_ALTAR);
                output.accept(ModBlocks.REGIELEKI_ALTAR);
                output.accept(ModBlocks.LATIAS_ALTAR);
                output.accept(ModBlocks.LATIOS_ALTAR);
                output.accept(ModBlocks.JIRACHI_SHRINE);
                output.accept(ModBlocks.DEOXYS_SHRINE);
                output.accept(ModBlocks.UXIE_ALTAR);
                output.accept(ModBlocks.MESPRIT_ALTAR);
                output.accept(ModBlocks.AZELF_ALTAR);
                output.accept(ModBlocks.SPACE_TIME_ALTAR);
                output.accept(ModBlocks.HEATRAN_ALTAR);
                output.accept(ModBlocks.GIRATINA_ALTAR);
                output.accept(ModBlocks.CRESSELIA_ALTAR);
                output.accept(ModBlocks.DARKRAI_SHRINE);
                output.accept(ModBlocks.SHAYMIN_SHRINE);
                output.accept(ModBlocks.ARCEUS_PEDESTAL);
                output.accept(ModBlocks.PALKIA_STATUE);
                output.accept(ModBlocks.DIALGA_STATUE);
                output.accept(ModBlocks.ORIGIN_DIALGA_STATUE);
                output.accept(ModBlocks.ORIGIN_PALKIA_STATUE);
                output.accept(ModBlocks.REGIGIGAS_STATUE);
                // This is the last entry in the altars tab.
                output.accept(ModBlocks.CALYREX_STATUE);
            })
            .build();
    }



}
