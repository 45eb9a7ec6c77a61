/*
 * Declares the mod's items as static fields. Each item is built by one of a few factory helpers
 * and passed to registerItem, which hands it to ModRegistry.queueItem under the lumymon namespace.
 * Most helpers wrap a base item class in an anonymous subclass whose appendHoverText adds
 * translatable tooltip lines ahead of the parent's own lines. The radar helper also puts
 * structure, dimension, range and map-decoration components on the item's properties. Final fields
 * are built and handed over during class initialization, in declaration order. Three block-backed
 * items are made only inside registerModItems, which reads ModBlocks fields and so needs those
 * blocks to exist first.
 */
package com.welvadex.lumymon.item;

import com.welvadex.lumymon.ModRegistry;
import com.welvadex.lumymon.block.ModBlocks;
import com.welvadex.lumymon.component.ModComponents;
import com.welvadex.lumymon.item.custom.ApricornBoxItem;
import com.welvadex.lumymon.item.custom.AzureFlute;
import com.welvadex.lumymon.item.custom.CelesticaFlute;
import com.welvadex.lumymon.item.custom.LunarWing;
import com.welvadex.lumymon.item.custom.RocketArmor;
import com.welvadex.lumymon.item.custom.ShadowSoulStone;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;

/**
 * The class has no instance state, and every member is static. Calling registerModItems is an
 * active use of the class, so the JVM first runs every final field initializer below, top to
 * bottom, before the method body creates the three block items. As a result, all final items reach
 * ModRegistry.queueItem before the crop and box items do.
 */
public class ModItems {

    /**
     * Returns a plain Item that adds one translatable line to its tooltip. The key is
     * "tooltip.lumymon." followed by tooltipKey, so tooltipKey "ocean_core" gives
     * "tooltip.lumymon.ocean_core". The calls in this class pass the item's own registry name as
     * tooltipKey, so each lang entry name matches the item id. The settings are handed straight to
     * the Item constructor, so whatever rarity, stack size, fire resistance or components the
     * caller chained onto them are applied unchanged.
     */
    private static Item createTooltipItem(Item.Properties settings, String tooltipKey) {
        // An anonymous subclass lets the override capture tooltipKey without a named class for
        // each item. Every call creates a new instance of this one anonymous class, each holding
        // its own captured key.
        return new Item(settings) {
            @Override
            public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag options) {
                // The line is added before the super call, so it appears first, above anything the
                // parent class adds. Component.translatable resolves the key on the client against
                // the loaded language file. A key with no entry there is shown as the raw key
                // text.
                tooltip.add(Component.translatable("tooltip.lumymon." + tooltipKey));
                // This keeps whatever the base Item adds for the stack. Without the call, those
                // lines would disappear from the tooltip.
                super.appendHoverText(stack, context, tooltip, options);
            }
        };
    }

    /**
     * This is the lang key for the warning shown on legacy items, and createLegacyItem builds the
     * hint key from it by appending ".hint". It is a compile-time String constant, so the
     * anonymous classes can read it whatever the field order is.
     */
    private static final String LEGACY_WARNING_KEY = "tooltip.lumymon.legacy_item_warning";

    /**
     * Builds items flagged as legacy. The tooltip gets the item's own description line plus two
     * fixed lines shared by every legacy item. For tooltipKey "barbaracite" the lines are, in
     * order: "tooltip.lumymon.barbaracite" unstyled, then "tooltip.lumymon.legacy_item_warning" in
     * red bold, then "tooltip.lumymon.legacy_item_warning.hint" in yellow italic, then anything
     * the parent adds. Every caller here passes a fresh, unmodified Item.Properties, so these
     * items keep the default stack size and common rarity.
     */
    private static Item createLegacyItem(Item.Properties settings, String tooltipKey) {
        // Like createTooltipItem, this is an anonymous Item subclass that captures tooltipKey. It
        // has no other behaviour beyond the extra tooltip lines.
        return new Item(settings) {
            @Override
            public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag options) {
                // The item-specific line comes first, so the red warning always sits directly
                // under the item's own description.
                tooltip.add(Component.translatable("tooltip.lumymon." + tooltipKey));
                // Passing two formats to withStyle applies both to this component. Because the
                // style is set on the component, the translated text itself does not need
                // formatting codes.
                tooltip.add(Component.translatable(LEGACY_WARNING_KEY)
                        .withStyle(ChatFormatting.RED, ChatFormatting.BOLD));
                // The hint key is the warning key with ".hint" appended. Renaming
                // LEGACY_WARNING_KEY renames this entry too, so both lang lines must be moved
                // together.
                tooltip.add(Component.translatable(LEGACY_WARNING_KEY + ".hint")
                        .withStyle(ChatFormatting.YELLOW, ChatFormatting.ITALIC));
                // The parent's lines go last, below the three lines added above.
                super.appendHoverText(stack, context, tooltip, options);
            }
        };
    }

    /**
     * Gives the same one-line tooltip as createTooltipItem, but the anonymous class extends
     * ShinyItem instead of Item. Whatever ShinyItem overrides is therefore kept, and its
     * appendHoverText runs after the custom line through the super call. The *_SHINY fields
     * further down use ShinyItem directly and get no description line.
     */
    private static Item createShinyTooltipItem(Item.Properties settings, String tooltipKey) {
        return new ShinyItem(settings) {
            @Override
            public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag options) {
                // The key is built the same way as in the other helpers, so a ShinyItem-based item
                // reads its description from the same "tooltip.lumymon." lang family.
                tooltip.add(Component.translatable("tooltip.lumymon." + tooltipKey));
                // This goes to ShinyItem's appendHoverText rather than straight to Item's, so any
                // lines ShinyItem adds still appear below the description.
                super.appendHoverText(stack, context, tooltip, options);
            }
        };
    }

    /**
     * Builds an unstackable locator item that carries its target as default data components.
     * STRUCTURE_NAME holds the structure id, DIMENSION_ID the dimension id string, LOCATOR_RANGE a
     * fixed 10000, and MAP_DECORATION the decoration id. For ONYX_STONE this gives a stack size of
     * 1, rarity UNCOMMON, DIMENSION_ID "minecraft:overworld", LOCATOR_RANGE 10000, MAP_DECORATION
     * "lumymon:ground_gym" and tooltip key "tooltip.lumymon.onyx_stone". Nothing in this method
     * checks that the ids name a real structure, dimension or decoration.
     */
    private static Item createPokeRadarItem(String structureName, String dimensionId, String mapDecoration, String tooltipKey, net.minecraft.world.item.Rarity rarity) {
        // The components are set on the Properties before the Item is built, so they become the
        // item's defaults and every new stack starts with them. The tooltip comes from
        // createTooltipItem, so every locator also shows one description line.
        return createTooltipItem(new Item.Properties()
                .rarity(rarity)
                .stacksTo(1)
                .component(ModComponents.STRUCTURE_NAME, structureName)
                .component(ModComponents.DIMENSION_ID, dimensionId)
                .component(ModComponents.LOCATOR_RANGE, 10000)
                .component(ModComponents.MAP_DECORATION, mapDecoration), tooltipKey);
    }

    // =========================
    // Gym Key Items
    // =========================
    public static final Item ONYX_STONE = registerItem("onyx_stone",
            createPokeRadarItem("cobbleverse:brock", "minecraft:overworld", "lumymon:ground_gym", "onyx_stone", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item CERULEAN_STAR = registerItem("cerulean_star",
            createPokeRadarItem("cobbleverse:misty", "minecraft:overworld", "lumymon:water_gym", "cerulean_star", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item LIEUTENANT_MEDAL = registerItem("lieutenant_medal",
            createPokeRadarItem("cobbleverse:ltsurge", "minecraft:overworld", "lumymon:electric_gym", "lieutenant_medal", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item NATURE_FAN = registerItem("nature_fan",
            createPokeRadarItem("cobbleverse:erika", "minecraft:overworld", "lumymon:grass_gym", "nature_fan", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item NINJA_POISON = registerItem("ninja_poison",
            createPokeRadarItem("cobbleverse:koga", "minecraft:overworld", "lumymon:poison_gym", "ninja_poison", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item HYPNOTIC_WHIP = registerItem("hypnotic_whip",
            createPokeRadarItem("cobbleverse:sabrina", "minecraft:overworld", "lumymon:psychic_gym", "hypnotic_whip", net.minecraft.world.item.Rarity.UNCOMMON));

    /**
     * This locator's DIMENSION_ID is the Nether rather than the Overworld, and PEARL_CHOKER's is
     * too. The other gym locators in this group target the Overworld.
     */
    public static final Item CINNABAR_GLASSES = registerItem("cinnabar_glasses",
            createPokeRadarItem("cobbleverse:blaine", "minecraft:the_nether", "lumymon:fire_gym", "cinnabar_glasses", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item BOSS_RING = registerItem("boss_ring",
            createPokeRadarItem("cobbleverse:giovanni", "minecraft:overworld", "lumymon:dark_gym", "boss_ring", net.minecraft.world.item.Rarity.UNCOMMON));

    /**
     * League locators are built with rarity RARE, while the gyms use UNCOMMON. This one and
     * MASTER_CAPE target the End. Several league items share MAP_DECORATION "lumymon:league", so
     * only STRUCTURE_NAME tells their targets apart.
     */
    public static final Item RIVAL_SLING = registerItem("rival_sling",
            createPokeRadarItem("cobbleverse:kanto_league", "minecraft:the_end", "lumymon:league", "rival_sling", net.minecraft.world.item.Rarity.RARE));

    public static final Item RAPTOR_BRACER = registerItem("raptor_bracer",
            createPokeRadarItem("cobbleverse:valerio", "minecraft:overworld", "lumymon:flying_gym", "raptor_bracer", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item MAGNIFYING_GLASS = registerItem("magnifying_glass",
            createPokeRadarItem("cobbleverse:raffaello", "minecraft:overworld", "lumymon:bug_gym", "magnifying_glass", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item SWEET_MILK = registerItem("sweet_milk",
            createPokeRadarItem("cobbleverse:chiara", "minecraft:overworld", "lumymon:normal_gym", "sweet_milk", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item SPIRIT_SCARF = registerItem("spirit_scarf",
            createPokeRadarItem("cobbleverse:angelo", "minecraft:overworld", "lumymon:ghost_gym", "spirit_scarf", net.minecraft.world.item.Rarity.UNCOMMON));

    /**
     * MAP_DECORATION values are not unique per item. "lumymon:fighting_gym" is used here and again
     * by FIGHTING_GLOVE and FIGHTING_BANDAGE, and other type decorations repeat in the same way
     * across regions.
     */
    public static final Item HEAVY_DUMBBELL = registerItem("heavy_dumbbell",
            createPokeRadarItem("cobbleverse:furio", "minecraft:overworld", "lumymon:fighting_gym", "heavy_dumbbell", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item SECRET_MEDICINE = registerItem("secret_medicine",
            createPokeRadarItem("cobbleverse:jasmine", "minecraft:overworld", "lumymon:steel_gym", "secret_medicine", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item WINTER_STAFF = registerItem("winter_staff",
            createPokeRadarItem("cobbleverse:alfredo", "minecraft:overworld", "lumymon:ice_gym", "winter_staff", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item PEARL_CHOKER = registerItem("pearl_choker",
            createPokeRadarItem("cobbleverse:sandra", "minecraft:the_nether", "lumymon:dragon_gym", "pearl_choker", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item MASTER_CAPE = registerItem("master_cape",
            createPokeRadarItem("cobbleverse:johto_league", "minecraft:the_end", "lumymon:league", "master_cape", net.minecraft.world.item.Rarity.RARE));

    public static final Item ROCK_TOME = registerItem("rock_tome",
            createPokeRadarItem("cobbleverse:petra", "minecraft:overworld", "lumymon:rock_gym", "rock_tome", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item FIGHTING_GLOVE = registerItem("fighting_glove",
            createPokeRadarItem("cobbleverse:rudi", "minecraft:overworld", "lumymon:fighting_gym", "fighting_glove", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item ELECTRIC_CONNECTOR = registerItem("electric_connector",
            createPokeRadarItem("cobbleverse:walter", "minecraft:overworld", "lumymon:electric_gym", "electric_connector", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item FIRE_LIGHTER = registerItem("fire_lighter",
            createPokeRadarItem("cobbleverse:fiammetta", "minecraft:overworld", "lumymon:fire_gym", "fire_lighter", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item NORMAL_TABLET = registerItem("normal_tablet",
            createPokeRadarItem("cobbleverse:norman", "minecraft:overworld", "lumymon:normal_gym", "normal_tablet", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item FLYING_FEATHER = registerItem("flying_feather",
            createPokeRadarItem("cobbleverse:alice", "minecraft:overworld", "lumymon:flying_gym", "flying_feather", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item PSYCHIC_MEDALLION = registerItem("psychic_medallion",
            createPokeRadarItem("cobbleverse:tell_pat", "minecraft:overworld", "lumymon:psychic_gym", "psychic_medallion", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item WATER_ROD = registerItem("water_rod",
            createPokeRadarItem("cobbleverse:adriano", "minecraft:overworld", "lumymon:water_gym", "water_rod", net.minecraft.world.item.Rarity.UNCOMMON));

    // =========================
    // Gym Types Key Items
    // =========================
    public static final Item DARK_BASS = registerItem("dark_bass",
            new Item(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON)));

    /**
     * Like DARK_BASS, ICE_NECKLACE and DRAGON_CAP, this is a bare Item. It has no tooltip line, no
     * components and the default stack size; only its rarity differs from a fresh Item.Properties.
     */
    public static final Item GHOST_BLOOM = registerItem("ghost_bloom",
            new Item(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON)));

    public static final Item ICE_NECKLACE = registerItem("ice_necklace",
            new Item(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON)));

    public static final Item DRAGON_CAP = registerItem("dragon_cap",
            new Item(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON)));

    /**
     * Although it sits among the plain type items, STEEL_HAT is a full locator. It is unstackable,
     * RARE, and points at a league structure in the Overworld with the shared league decoration.
     */
    public static final Item STEEL_HAT = registerItem("steel_hat",
            createPokeRadarItem("cobbleverse:hoenn_league", "minecraft:overworld", "lumymon:league", "steel_hat", net.minecraft.world.item.Rarity.RARE));

    // =========================
    // Hoenn Gym Medallions
    // =========================
    public static final Item MEDALLION_SHELL = registerItem("medallion_shell",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON), "medallion_shell"));

    /**
     * This medallion, like MEDALLION_SHELL, has a description line but no stacksTo call, so it
     * stacks to the default size.
     */
    public static final Item MEDALLION_HEART = registerItem("medallion_heart",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON), "medallion_heart"));

    public static final Item ROCK_CASQUE = registerItem("rock_casque",
            createPokeRadarItem("cobbleverse:pedro", "minecraft:overworld", "lumymon:rock_gym", "rock_casque", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item GRASS_AROMA = registerItem("grass_aroma",
            createPokeRadarItem("cobbleverse:gardenia", "minecraft:overworld", "lumymon:grass_gym", "grass_aroma", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item FIGHTING_BANDAGE = registerItem("fighting_bandage",
            createPokeRadarItem("cobbleverse:marzia", "minecraft:overworld", "lumymon:fighting_gym", "fighting_bandage", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item WATER_MASK = registerItem("water_mask",
            createPokeRadarItem("cobbleverse:omar", "minecraft:overworld", "lumymon:water_gym", "water_mask", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item GHOST_PENDANT = registerItem("ghost_pendant",
            createPokeRadarItem("cobbleverse:fannie", "minecraft:overworld", "lumymon:ghost_gym", "ghost_pendant", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item STEEL_SPADE = registerItem("steel_spade",
            createPokeRadarItem("cobbleverse:ferruccio", "minecraft:overworld", "lumymon:steel_gym", "steel_spade", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item ICE_RIBBON = registerItem("ice_ribbon",
            createPokeRadarItem("cobbleverse:bianca", "minecraft:overworld", "lumymon:ice_gym", "ice_ribbon", net.minecraft.world.item.Rarity.UNCOMMON));

    public static final Item ELECTRIC_FUSE = registerItem("electric_fuse",
            createPokeRadarItem("cobbleverse:corrado", "minecraft:overworld", "lumymon:electric_gym", "electric_fuse", net.minecraft.world.item.Rarity.UNCOMMON));

    /**
     * BUG_NET is a bare UNCOMMON Item with no tooltip line and no components, unlike its
     * neighbours in this group, which are locators.
     */
    public static final Item BUG_NET = registerItem("bug_net",
            new Item(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON)));

    // =========================
    // Sinnoh Gym Types
    // =========================
    public static final Item GROUND_SHAWL = registerItem("ground_shawl",
            new Item(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON)));

    public static final Item FIRE_FLINT = registerItem("fire_flint",
            new Item(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON)));

    public static final Item PSYCHIC_VOLUME = registerItem("psychic_volume",
            new Item(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON)));

    /**
     * This is a league locator with rarity RARE, targeting the Overworld.
     */
    public static final Item DRACONIC_FIN = registerItem("draconic_fin",
            createPokeRadarItem("cobbleverse:sinnoh_league", "minecraft:overworld", "lumymon:league", "draconic_fin", net.minecraft.world.item.Rarity.RARE));

    // =========================
    // Galar Gym Items
    // =========================
    public static final Item GLACIER_FEATHER = registerItem("glacier_feather",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).stacksTo(1), "glacier_feather"));

    /**
     * This item is unstackable and RARE with a description line. Unlike EMBER_FEATHER below, it
     * does not call fireResistant, so a dropped stack can burn up in fire or lava.
     */
    public static final Item THUNDER_FEATHER = registerItem("thunder_feather",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).stacksTo(1), "thunder_feather"));

    /**
     * fireResistant keeps the dropped item entity from being destroyed by fire or lava.
     */
    public static final Item EMBER_FEATHER = registerItem("ember_feather",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).fireResistant().stacksTo(1), "ember_feather"));

    public static final Item CLONING_CATALYST = registerItem("cloning_catalyst",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON).fireResistant().stacksTo(1), "cloning_catalyst"));

    /**
     * Uses the ShinyItem-based helper, so this item has both ShinyItem's behaviour and the
     * synthetic_matrix description line.
     */
    public static final Item SYNTHETIC_MATRIX = registerItem("synthetic_matrix",
            createShinyTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON).fireResistant().stacksTo(1), "synthetic_matrix"));

    // =========================
    // Galar Ultra Beasts
    // =========================
    public static final Item ROCKET_ARMOR = registerItem("rocket_armor",
            new RocketArmor(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).fireResistant().stacksTo(1)));

    /**
     * A plain description-line item. It is fire resistant and unstackable, like the ROCKET_ARMOR
     * entry above it, but ROCKET_ARMOR uses its own RocketArmor class and gets no tooltip wrapper
     * here.
     */
    public static final Item ANCIENT_DNA = registerItem("ancient_dna",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).fireResistant().stacksTo(1), "ancient_dna"));

    // =========================
    // Origin Key Items
    // =========================
    public static final Item ORIGIN_FOSSIL = registerItem("origin_fossil",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.EPIC).fireResistant().stacksTo(1), "origin_fossil"));

    // =========================
    // Kalos Key Items
    // =========================
    public static final Item SILVER_WING = registerItem("silver_wing",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).stacksTo(1), "silver_wing"));

    /**
     * Unlike SILVER_WING, this wing calls fireResistant. Otherwise the two share rarity, stack
     * size and the tooltip helper.
     */
    public static final Item RAINBOW_WING = registerItem("rainbow_wing",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).fireResistant().stacksTo(1), "rainbow_wing"));

    // =========================
    // Shadow Ground Key Items
    // =========================
    public static final Item SOUL_FEATHER = registerItem("soul_feather",
            new Item(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).fireResistant().stacksTo(1)));

    /**
     * No stacksTo call, so these shards stack to the default size, as SHADOW_HEART does.
     */
    public static final Item CORRUPTED_SHARD = registerItem("corrupted_shard",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON), "corrupted_shard"));

    public static final Item SHADOW_HEART = registerItem("shadow_heart",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON), "shadow_heart"));

    /**
     * A dedicated ShadowSoulStone instance, not a helper-built item. Whatever it shows on hover
     * comes from that class, not from this file.
     */
    public static final Item SHADOW_SOUL_STONE = registerItem("shadow_soul_stone",
            new ShadowSoulStone(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).stacksTo(1)));

    // =========================
    // Shrine of Ho-oh Key Items
    // =========================
    public static final Item GS_BALL = registerItem("gs_ball",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).fireResistant().stacksTo(1), "gs_ball"));

    // =========================
    // Sealed Chamber / Sky Pillar Key Items
    // =========================
    public static final Item RUBY_DEW = registerItem("ruby_dew",
            createShinyTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).fireResistant().stacksTo(1), "ruby_dew"));

    /**
     * Built with the ShinyItem-based helper, like RUBY_DEW, so both dews combine ShinyItem's
     * behaviour with a description line and are fire resistant.
     */
    public static final Item SAPPHIRE_DEW = registerItem("sapphire_dew",
            createShinyTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).fireResistant().stacksTo(1), "sapphire_dew"));

    // =========================
    // Arceus Weakness Key Items
    // =========================
    public static final Item OCEAN_CORE = registerItem("ocean_core",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).stacksTo(1), "ocean_core"));
    public static final Item PRIMORDIAL_GEM = registerItem("primordial_gem",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).stacksTo(1), "primordial_gem"));

    public static final Item EARTH_CORE = registerItem("earth_core",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).fireResistant().stacksTo(1), "earth_core"));
    public static final Item DESOLATE_GEM = registerItem("desolate_gem",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).fireResistant().stacksTo(1), "desolate_gem"));
    /**
     * The only item in this group without stacksTo(1). It also has rarity UNCOMMON where its
     * neighbours are RARE or EPIC.
     */
    public static final Item MOLTEN_CRUST = registerItem("molten_crust",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON), "molten_crust"));

    /**
     * SKY_CORE is EPIC, one step above the RARE cores and gems around it, so the rarity colour on
     * its name differs.
     */
    public static final Item SKY_CORE = registerItem("sky_core",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.EPIC).stacksTo(1), "sky_core"));
    public static final Item AETHER_GEM = registerItem("aether_gem",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).stacksTo(1), "aether_gem"));

    public static final Item EMERALD_EMBLEM = registerItem("emerald_emblem",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).stacksTo(1), "emerald_emblem"));
    public static final Item MELODIC_TAPE_VOL_1 = registerItem("melodic_tape_vol_1",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).stacksTo(1), "melodic_tape_vol_1"));
    public static final Item METEORITE_CRYSTAL = registerItem("meteorite_crystal",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).stacksTo(1), "meteorite_crystal"));

    // =========================
    // Shrine of Silent Key Items
    // =========================
    public static final Item CRYO_RELIC = registerItem("cryo_relic",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON), "cryo_relic"));
    /**
     * Every relic in this group is stackable and has a description line. Only TITAN_RELIC is RARE;
     * the rest are UNCOMMON.
     */
    public static final Item PEBBLE_RELIC = registerItem("pebble_relic",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON), "pebble_relic"));
    public static final Item METAL_RELIC = registerItem("metal_relic",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON), "metal_relic"));
    public static final Item SPARK_RELIC = registerItem("spark_relic",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON), "spark_relic"));
    public static final Item DRACO_RELIC = registerItem("draco_relic",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON), "draco_relic"));
    public static final Item TITAN_RELIC = registerItem("titan_relic",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE), "titan_relic"));

    // =========================
    // Lake Beasts Key Items
    // =========================
    public static final Item UXIE_CLAW = registerItem("uxie_claw",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON), "uxie_claw"));
    /**
     * The three lake groups follow one pattern: an UNCOMMON part item paired with a RARE jewel.
     * None of them sets stacksTo, so all six keep the default stack size.
     */
    public static final Item KNOWLEDGE_JEWEL = registerItem("knowledge_jewel",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE), "knowledge_jewel"));

    public static final Item MESPRIT_PLUME = registerItem("mesprit_plume",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON), "mesprit_plume"));
    public static final Item EMOTION_JEWEL = registerItem("emotion_jewel",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE), "emotion_jewel"));

    public static final Item AZELF_FANG = registerItem("azelf_fang",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON), "azelf_fang"));
    public static final Item WILLPOWER_JEWEL = registerItem("willpower_jewel",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE), "willpower_jewel"));

    // =========================
    // Stark Mountain Key Items
    // =========================
    public static final Item HEAT_FRAGMENT = registerItem("heat_fragment",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON).fireResistant(), "heat_fragment"));
    /**
     * Fire resistant but still stackable, like HEAT_FRAGMENT. The two items after it add
     * stacksTo(1).
     */
    public static final Item HEAT_SPLINTER = registerItem("heat_splinter",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON).fireResistant(), "heat_splinter"));
    public static final Item MAGMATIC_CLUSTER = registerItem("magmatic_cluster",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).fireResistant().stacksTo(1), "magmatic_cluster"));
    public static final Item MAGMA_STONE = registerItem("magma_stone",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).fireResistant().stacksTo(1), "magma_stone"));

    // =========================
    // Crystal Pit Key Items
    // =========================
    public static final Item RED_CHAIN = registerItem("red_chain",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.EPIC).fireResistant().stacksTo(1), "red_chain"));
    /**
     * BROKEN_RED_CHAIN mirrors RED_CHAIN but with rarity RARE instead of EPIC. Both are fire
     * resistant and unstackable.
     */
    public static final Item BROKEN_RED_CHAIN = registerItem("broken_red_chain",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).fireResistant().stacksTo(1), "broken_red_chain"));

    // =========================
    // Sacred Ash Key Items
    // =========================
    public static final Item TORN_JOURNAL = registerItem("torn_journal",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON), "torn_journal"));
    public static final Item TORN_PAGE = registerItem("torn_page",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON), "torn_page"));

    // =========================
    // Shrine of Lunala / Solgaleo Key Items
    // =========================
    public static final Item DREAM_CATCHER = registerItem("dream_catcher",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).stacksTo(1), "dream_catcher"));
    /**
     * The string items have no stacksTo call, so they stack. The catcher, amulet and weaver in
     * this group are limited to 1.
     */
    public static final Item DREAM_STRING = registerItem("dream_string",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON), "dream_string"));
    public static final Item MOONLIGHT_AMULET = registerItem("moonlight_amulet",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).stacksTo(1), "moonlight_amulet"));
    public static final Item NIGHTMARE_WEAVER = registerItem("nightmare_weaver",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).stacksTo(1), "nightmare_weaver"));
    public static final Item NIGHTMARE_STRING = registerItem("nightmare_string",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON), "nightmare_string"));
    /**
     * LUNAR_WING is a dedicated LunarWing instance with no tooltip wrapper. The order of calls on
     * the Properties builder does not matter here, since each call sets a separate property.
     */
    public static final Item LUNAR_WING = registerItem("lunar_wing",
            new LunarWing(new Item.Properties().stacksTo(1).rarity(net.minecraft.world.item.Rarity.RARE)));

    // =========================
    // Cocona Key Items
    // =========================
    public static final Item PROF_OAK_LETTER = registerItem("prof_oak_letter",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).stacksTo(1), "prof_oak_letter"));
    /**
     * A stackable UNCOMMON letter, while PROF_OAK_LETTER above is unstackable and RARE.
     */
    public static final Item FADED_LETTER = registerItem("faded_letter",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON), "faded_letter"));

    // =========================
    // Artisan Cave Key Items
    // =========================
    public static final Item TEMPORAL_FLUTE = registerItem("temporal_flute",
            new CelesticaFlute(new Item.Properties().stacksTo(1).rarity(net.minecraft.world.item.Rarity.UNCOMMON), 1.0f, "temporal_flute"));
    /**
     * The two flutes share the CelesticaFlute class and properties and differ only in name, in the
     * float argument (1.0f and 0.5f) and in the key string. Both values go unchanged to the
     * CelesticaFlute constructor.
     */
    public static final Item SPATIAL_FLUTE = registerItem("spatial_flute",
            new CelesticaFlute(new Item.Properties().stacksTo(1).rarity(net.minecraft.world.item.Rarity.UNCOMMON), 0.5f, "spatial_flute"));

    // =========================
    // Sea Spirit's Den Key Items
    // =========================
    public static final Item AZURE_FLUTE = registerItem("azure_flute",
            new AzureFlute(new Item.Properties().stacksTo(1).rarity(net.minecraft.world.item.Rarity.RARE), "azure_flute"));

    // =========================
    // Cryogonal Key Items
    // =========================
    public static final Item FOSSILIZED_HELMET = registerItem("fossilized_helmet",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).fireResistant().stacksTo(1), "fossilized_helmet"));

    // =========================
    // All Unique Event Key Items
    // =========================
    public static final Item CALYREX_CROWN = registerItem("calyrex_crown",
            createTooltipItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.RARE).stacksTo(1), "calyrex_crown"));

    /**
     * The *_SHINY items are bare ShinyItem instances with rarity EPIC and no description line.
     * Unlike the base CALYREX_CROWN, this one is built without fireResistant, while each of the
     * others in this group calls it.
     */
    public static final Item CALYREX_CROWN_SHINY = registerItem("calyrex_crown_shiny",
            new ShinyItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.EPIC).stacksTo(1)));
    public static final Item GLACIER_FEATHER_SHINY = registerItem("glacier_feather_shiny",
            new ShinyItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.EPIC).fireResistant().stacksTo(1)));
    public static final Item THUNDER_FEATHER_SHINY = registerItem("thunder_feather_shiny",
            new ShinyItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.EPIC).fireResistant().stacksTo(1)));
    public static final Item EMBER_FEATHER_SHINY = registerItem("ember_feather_shiny",
            new ShinyItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.EPIC).fireResistant().stacksTo(1)));
    public static final Item CLONING_CATALYST_SHINY = registerItem("cloning_catalyst_shiny",
            new ShinyItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.EPIC).fireResistant().stacksTo(1)));
    public static final Item RAINBOW_WING_SHINY = registerItem("rainbow_wing_shiny",
            new ShinyItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.EPIC).fireResistant().stacksTo(1)));
    /**
     * SILVER_WING_SHINY calls fireResistant even though SILVER_WING does not, so the two variants
     * behave differently in fire and lava.
     */
    public static final Item SILVER_WING_SHINY = registerItem("silver_wing_shiny",
            new ShinyItem(new Item.Properties().rarity(net.minecraft.world.item.Rarity.EPIC).fireResistant().stacksTo(1)));

    // =========================
    // Mega Evolution Stones
    // =========================
    public static final Item BARBARACITE = registerItem("barbaracite",
            createLegacyItem(new Item.Properties(), "barbaracite"));
    /**
     * Each stone here comes from createLegacyItem with a bare Properties, so each one shows its
     * own description line followed by the shared red warning and yellow hint lines.
     */
    public static final Item BAXCALIBRITE = registerItem("baxcalibrite",
            createLegacyItem(new Item.Properties(), "baxcalibrite"));
    public static final Item CHANDELURITE = registerItem("chandelurite",
            createLegacyItem(new Item.Properties(), "chandelurite"));
    public static final Item CHESNAUGHTITE = registerItem("chesnaughtite",
            createLegacyItem(new Item.Properties(), "chesnaughtite"));
    public static final Item CHIMECHONITE = registerItem("chimechonite",
            createLegacyItem(new Item.Properties(), "chimechonite"));
    public static final Item CLEFABLITE = registerItem("clefablite",
            createLegacyItem(new Item.Properties(), "clefablite"));
    public static final Item DELPHOXITE = registerItem("delphoxite",
            createLegacyItem(new Item.Properties(), "delphoxite"));
    public static final Item DRAGALGITE = registerItem("dragalgite",
            createLegacyItem(new Item.Properties(), "dragalgite"));
    public static final Item DRAGONINITE = registerItem("dragoninite",
            createLegacyItem(new Item.Properties(), "dragoninite"));
    public static final Item DRAMPANITE = registerItem("drampanite",
            createLegacyItem(new Item.Properties(), "drampanite"));
    public static final Item EELEKTROSSITE = registerItem("eelektrossite",
            createLegacyItem(new Item.Properties(), "eelektrossite"));
    public static final Item EMBOARITE = registerItem("emboarite",
            createLegacyItem(new Item.Properties(), "emboarite"));
    public static final Item EXCADRITE = registerItem("excadrite",
            createLegacyItem(new Item.Properties(), "excadrite"));
    public static final Item FALINKSITE = registerItem("falinksite",
            createLegacyItem(new Item.Properties(), "falinksite"));
    public static final Item FERALIGITE = registerItem("feraligite",
            createLegacyItem(new Item.Properties(), "feraligite"));
    public static final Item FLOETTITE = registerItem("floettite",
            createLegacyItem(new Item.Properties(), "floettite"));
    public static final Item FROSLASSITE = registerItem("froslassite",
            createLegacyItem(new Item.Properties(), "froslassite"));
    public static final Item GRENINJITE = registerItem("greninjite",
            createLegacyItem(new Item.Properties(), "greninjite"));
    public static final Item HAWLUCHANITE = registerItem("hawluchanite",
            createLegacyItem(new Item.Properties(), "hawluchanite"));
    public static final Item LUCARIONITE_Z = registerItem("lucarionite_z",
            createLegacyItem(new Item.Properties(), "lucarionite_z"));
    public static final Item MALAMARITE = registerItem("malamarite",
            createLegacyItem(new Item.Properties(), "malamarite"));
    public static final Item MEGANIUMITE = registerItem("meganiumite",
            createLegacyItem(new Item.Properties(), "meganiumite"));
    public static final Item PYROARITE = registerItem("pyroarite",
            createLegacyItem(new Item.Properties(), "pyroarite"));
    public static final Item RAICHUNITE_X = registerItem("raichunite_x",
            createLegacyItem(new Item.Properties(), "raichunite_x"));
    public static final Item RAICHUNITE_Y = registerItem("raichunite_y",
            createLegacyItem(new Item.Properties(), "raichunite_y"));
    public static final Item SCOLIPITE = registerItem("scolipite",
            createLegacyItem(new Item.Properties(), "scolipite"));
    public static final Item SCRAFTINITE = registerItem("scraftinite",
            createLegacyItem(new Item.Properties(), "scraftinite"));
    public static final Item SKARMORITE = registerItem("skarmorite",
            createLegacyItem(new Item.Properties(), "skarmorite"));
    public static final Item STARMINITE = registerItem("starminite",
            createLegacyItem(new Item.Properties(), "starminite"));
    public static final Item VICTREEBELITE = registerItem("victreebelite",
            createLegacyItem(new Item.Properties(), "victreebelite"));
    public static final Item ZERAORITE = registerItem("zeraorite",
            createLegacyItem(new Item.Properties(), "zeraorite"));
    /**
     * ZYGARDITE is the last legacy stone. Any new legacy item only needs the same call, plus its
     * "tooltip.lumymon.<name>" lang entry; the warning and hint lines are shared.
     */
    public static final Item ZYGARDITE = registerItem("zygardite",
            createLegacyItem(new Item.Properties(), "zygardite"));

    // ====================================
    // Radars Section with Structure Data
    // ====================================
    public static final Item LOCATOR_CHIP = registerItem("locator_chip",
            createTooltipItem(new Item.Properties()
                    .rarity(net.minecraft.world.item.Rarity.EPIC)
                    , "locator_chip"));

    /**
     * POKE_RADAR and LOCATOR_CHIP above are built with the tooltip helper only. They have rarity
     * but no locator components and no stacksTo, so they stack and carry no target data.
     */
    public static final Item POKE_RADAR = registerItem("poke_radar",
            createTooltipItem(new Item.Properties()
                    .rarity(net.minecraft.world.item.Rarity.RARE)
                    , "poke_radar"));

        /**
         * BATTLE_SEEKER sets LOCATOR_RANGE to 25000, two and a half times the 10000 that
         * createPokeRadarItem uses, and adds DISALLOW_DUPLICATE_FINDS as true. It has no
         * STRUCTURE_NAME, DIMENSION_ID or MAP_DECORATION, and it keeps the default rarity and
         * stack size.
         */
        public static final Item BATTLE_SEEKER = registerItem("battle_seeker",
                createTooltipItem(new Item.Properties()
                        .component(ModComponents.LOCATOR_RANGE, 25000)
                        .component(ModComponents.DISALLOW_DUPLICATE_FINDS, true)
                        , "battle_seeker"));

    // BIRDS
    public static final Item ARTICUNO_RADAR = registerItem("articuno_radar",
            createPokeRadarItem("cobbleverse:legendary/articuno", "minecraft:overworld", "lumymon:articuno", "articuno_radar", net.minecraft.world.item.Rarity.RARE));

    public static final Item ZAPDOS_RADAR = registerItem("zapdos_radar",
            createPokeRadarItem("cobbleverse:legendary/zapdos", "minecraft:overworld", "lumymon:zapdos", "zapdos_radar", net.minecraft.world.item.Rarity.RARE));

    /**
     * This locator's DIMENSION_ID is "minecraft:the_nether", while the other two bird locators
     * target the Overworld.
     */
    public static final Item MOLTRES_RADAR = registerItem("moltres_radar",
            createPokeRadarItem("cobbleverse:legendary/moltres", "minecraft:the_nether", "lumymon:moltres", "moltres_radar", net.minecraft.world.item.Rarity.RARE));

    /**
     * Here the structure id and the decoration id do not share a base name, so each component must
     * be checked separately when a target changes.
     */
    public static final Item LUGIA_RADAR = registerItem("lugia_radar",
            createPokeRadarItem("cobbleverse:whirl_island", "minecraft:overworld", "lumymon:lugia", "lugia_radar", net.minecraft.world.item.Rarity.RARE));

    public static final Item HOOH_RADAR = registerItem("hooh_radar",
            createPokeRadarItem("cobbleverse:bell_tower", "minecraft:overworld", "lumymon:bell_tower", "hooh_radar", net.minecraft.world.item.Rarity.RARE));

    public static final Item BURNED_RADAR = registerItem("burned_radar",
            createPokeRadarItem("cobbleverse:burned_tower", "minecraft:overworld", "lumymon:burned_tower", "burned_radar", net.minecraft.world.item.Rarity.RARE));

    // GOLEMS
    public static final Item REGIROCK_RADAR = registerItem("regirock_radar",
            createPokeRadarItem("cobbleverse:legendary/regirock", "minecraft:overworld", "lumymon:regirock", "regirock_radar", net.minecraft.world.item.Rarity.RARE));

    public static final Item REGICE_RADAR = registerItem("regice_radar",
            createPokeRadarItem("cobbleverse:legendary/regice", "minecraft:overworld", "lumymon:regice", "regice_radar", net.minecraft.world.item.Rarity.RARE));

    public static final Item REGISTEEL_RADAR = registerItem("registeel_radar",
            createPokeRadarItem("cobbleverse:legendary/registeel", "minecraft:overworld", "lumymon:registeel", "registeel_radar", net.minecraft.world.item.Rarity.RARE));

    /**
     * LATI_RADAR targets a structure shared by two creatures, which is why its decoration id names
     * both.
     */
    public static final Item LATI_RADAR = registerItem("lati_radar",
            createPokeRadarItem("cobbleverse:secret_garden", "minecraft:overworld", "lumymon:latias_latios", "lati_radar", net.minecraft.world.item.Rarity.RARE));

    // MONSTERS
    public static final Item KYOGRE_RADAR = registerItem("kyogre_radar",
            createPokeRadarItem("cobbleverse:legendary/kyogre", "minecraft:overworld", "lumymon:kyogre", "kyogre_radar", net.minecraft.world.item.Rarity.RARE));

    public static final Item GROUDON_RADAR = registerItem("groudon_radar",
            createPokeRadarItem("cobbleverse:legendary/groudon", "minecraft:overworld", "lumymon:groudon", "groudon_radar", net.minecraft.world.item.Rarity.RARE));

    public static final Item RAYQUAZA_RADAR = registerItem("rayquaza_radar",
            createPokeRadarItem("cobbleverse:sky_pillar", "minecraft:overworld", "lumymon:rayquaza", "rayquaza_radar", net.minecraft.world.item.Rarity.RARE));

    /**
     * The three lake proofs use structure ids from a different namespace than most other locators.
     * The helper treats every id as an opaque string, so any namespace works here.
     */
    public static final Item ACUITY_PROOF = registerItem("acuity_proof",
            createPokeRadarItem("legendarymonuments:lake_acuity", "minecraft:overworld", "lumymon:uxie", "acuity_proof", net.minecraft.world.item.Rarity.RARE));
            
    public static final Item VERITY_PROOF = registerItem("verity_proof",
                createPokeRadarItem("legendarymonuments:lake_verity", "minecraft:overworld", "lumymon:mesprit", "verity_proof", net.minecraft.world.item.Rarity.RARE));
                
    public static final Item VALOR_PROOF = registerItem("valor_proof",
                    createPokeRadarItem("legendarymonuments:lake_valor", "minecraft:overworld", "lumymon:azelf", "valor_proof", net.minecraft.world.item.Rarity.RARE));  

    public static final Item SPACE_TIME_RADAR = registerItem("space_time_radar",
            createPokeRadarItem("cobbleverse:spear_pillar", "minecraft:overworld", "lumymon:dialga_palkia", "space_time_radar", net.minecraft.world.item.Rarity.RARE));

    public static final Item HEATRAN_RADAR = registerItem("heatran_radar",
            createPokeRadarItem("legendarymonuments:stark_mountain", "minecraft:the_nether", "lumymon:heatran", "heatran_radar", net.minecraft.world.item.Rarity.RARE));

    public static final Item REGIGIGAS_RADAR = registerItem("regigigas_radar",
            createPokeRadarItem("cobbleverse:snowpoint_temple", "minecraft:overworld", "lumymon:regigigas", "regigigas_radar", net.minecraft.world.item.Rarity.RARE));
    
    public static final Item OLD_JOURNAL = registerItem("old_journal",
            createPokeRadarItem("legendarymonuments:turnback_cave", "minecraft:overworld", "lumymon:turnback_cave", "old_journal", net.minecraft.world.item.Rarity.RARE));

    /**
     * GIRATINA_RADAR is the only locator whose DIMENSION_ID is outside the minecraft namespace.
     * The helper does not check it, so the id must match a dimension that exists at runtime.
     */
    public static final Item GIRATINA_RADAR = registerItem("giratina_radar",
            createPokeRadarItem("legendarymonuments:giratina_island", "legendarymonuments:distortion_world", "lumymon:giratina", "giratina_radar", net.minecraft.world.item.Rarity.RARE));

    public static final Item MEMBER_CARD = registerItem("member_card",
            createPokeRadarItem("cobbleverse:fullmoon_island", "minecraft:overworld", "lumymon:cresselia", "member_card", net.minecraft.world.item.Rarity.RARE));
        
    /**
     * The two NECROZMA locators are EPIC, the only locators with that rarity. They target the End.
     */
    public static final Item NECROZMA_DUSK_RADAR = registerItem("necrozma_dusk_radar",
            createPokeRadarItem("cobbleverse:dusk_tower", "minecraft:the_end", "lumymon:necrozma_dusk_mane", "necrozma_dusk_radar", net.minecraft.world.item.Rarity.EPIC));

    public static final Item NECROZMA_DAWN_RADAR = registerItem("necrozma_dawn_radar",
                createPokeRadarItem("cobbleverse:dawn_tower", "minecraft:the_end", "lumymon:necrozma_dawn_wings", "necrozma_dawn_radar", net.minecraft.world.item.Rarity.EPIC));

    /**
     * ETERNATUS_RADAR also targets the End but uses RARE, unlike the two NECROZMA locators above
     * it.
     */
    public static final Item ETERNATUS_RADAR = registerItem("eternatus_radar",
                    createPokeRadarItem("legendarymonuments:eternatus_cocoon", "minecraft:the_end", "lumymon:eternatus", "eternatus_radar", net.minecraft.world.item.Rarity.RARE));

    public static final Item SPLIT_DECISION_RADAR = registerItem("split_decision_radar",
            createPokeRadarItem("cobbleverse:split_decision_temple", "minecraft:overworld", "lumymon:regieleki_regidrago", "split_decision_radar", net.minecraft.world.item.Rarity.RARE));
        
    public static final Item CALYREX_ICE_RADAR = registerItem("calyrex_ice_radar",
                createPokeRadarItem("cobbleverse:crown_spire", "minecraft:overworld", "lumymon:calyrex_glastrier", "calyrex_ice_radar", net.minecraft.world.item.Rarity.RARE));

    public static final Item CALYREX_SHADOW_RADAR = registerItem("calyrex_shadow_radar",
            createPokeRadarItem("cobbleverse:crown_cemetery", "minecraft:overworld", "lumymon:calyrex_spectrier", "calyrex_shadow_radar", net.minecraft.world.item.Rarity.RARE));

    public static final Item DYNA_TREE_RADAR = registerItem("dyna_tree_radar",
            createPokeRadarItem("cobbleverse:dyna_tree", "minecraft:overworld", "lumymon:dyna_tree", "dyna_tree_radar", net.minecraft.world.item.Rarity.RARE));

    /**
     * The four shrine locators from here through CHIYU_RADAR all set DIMENSION_ID to
     * "minecraft:the_nether".
     */
    public static final Item WOCHIEN_RADAR = registerItem("wochien_radar",
            createPokeRadarItem("legendarymonuments:grasswither_shrine", "minecraft:the_nether", "lumymon:wochien", "wochien_radar", net.minecraft.world.item.Rarity.RARE));
    
    public static final Item CHIENPAO_RADAR = registerItem("chienpao_radar",
            createPokeRadarItem("legendarymonuments:icerend_shrine", "minecraft:the_nether", "lumymon:chienpao", "chienpao_radar", net.minecraft.world.item.Rarity.RARE));
    
    public static final Item TINGLU_RADAR = registerItem("tinglu_radar",
            createPokeRadarItem("legendarymonuments:groundblight_shrine", "minecraft:the_nether", "lumymon:tinglu", "tinglu_radar", net.minecraft.world.item.Rarity.RARE));
    
    public static final Item CHIYU_RADAR = registerItem("chiyu_radar",
            createPokeRadarItem("legendarymonuments:firescourge_shrine", "minecraft:the_nether", "lumymon:chiyu", "chiyu_radar", net.minecraft.world.item.Rarity.RARE));

    // Team Rocket
    public static final Item ROCKET_KEY = registerItem("rocket_key",
            createPokeRadarItem("cobbleverse:team_rocket_tower", "minecraft:overworld", "lumymon:team_rocket_tower", "rocket_key", net.minecraft.world.item.Rarity.RARE));

    /**
     * Team locators follow the same locator pattern: unstackable, RARE, Overworld, with a
     * decoration id that matches the structure's base name.
     */
    public static final Item RADIO_CARD = registerItem("radio_card",
            createPokeRadarItem("cobbleverse:rocket_radio_tower", "minecraft:overworld", "lumymon:rocket_radio_tower", "radio_card", net.minecraft.world.item.Rarity.RARE));

    public static final Item TURBINE_KEY = registerItem("turbine_key",
            createPokeRadarItem("cobbleverse:wind_plant", "minecraft:overworld", "lumymon:wind_plant", "turbine_key", net.minecraft.world.item.Rarity.RARE));

    // Galactic
    public static final Item SECRET_KEY = registerItem("secret_key",
            createPokeRadarItem("cobbleverse:eterna_building", "minecraft:overworld", "lumymon:eterna_building", "secret_key", net.minecraft.world.item.Rarity.RARE));

    /**
     * GALACTIC_KEYCARD, like SECRET_KEY, is a RARE Overworld locator with its own decoration id.
     */
    public static final Item GALACTIC_KEYCARD = registerItem("galactic_keycard",
            createPokeRadarItem("cobbleverse:team_galactic_hq", "minecraft:overworld", "lumymon:team_galactic_hq", "galactic_keycard", net.minecraft.world.item.Rarity.RARE));

    //Ash
    public static final Item ASH_KEY = registerItem("ash_key",
            createPokeRadarItem("cobbleverse:ash", "minecraft:overworld", "lumymon:ash_house", "ash_key", net.minecraft.world.item.Rarity.RARE));

    //Department Store Card
    public static final Item STORE_CARD = registerItem("store_card",
                createPokeRadarItem("bca:village/default_large", "minecraft:overworld", "lumymon:department_store", "store_card", net.minecraft.world.item.Rarity.RARE));

    // Marina
    public static final Item MARINER_LOGBOOK = registerItem("mariner_logbook",
            createPokeRadarItem("cobbleverse:crescent_isle", "minecraft:overworld", "lumymon:crescent_isle", "mariner_logbook", net.minecraft.world.item.Rarity.RARE));

    // =========================
    // Crops
    // =========================
    public static Item ICEROOT_CARROT;
    /**
     * Neither crop item is final. In this class only registerModItems assigns them, so they stay
     * null until that method runs.
     */
    public static Item SHADEROOT_CARROT;

    // =========================
    // Blocks
    // =========================
    public static Item APRICORN_BOX;


    /**
     * Builds the id lumymon:<name> and passes it with the item to ModRegistry.queueItem. The field
     * takes whatever that call returns. A name that is repeated in this class would be handed over
     * twice under the same id.
     */
    private static Item registerItem(String name, Item item) {
        // fromNamespaceAndPath joins the fixed namespace and the given path. The path follows
        // resource-location rules, so names must stay lowercase with underscores, as every name
        // here is.
        return ModRegistry.queueItem(ResourceLocation.fromNamespaceAndPath("lumymon", name), item);
    }

    /**
     * Creates the three items that wrap blocks from ModBlocks and passes them through
     * registerItem. It reads ModBlocks.ICEROOT_CARROT_CROP, SHADEROOT_CARROT_CROP and
     * APRICORN_BOX, so it must run only once those fields hold their blocks. Calling it again
     * would create and hand over new instances under the same ids.
     */
    public static void registerModItems() {
        // ItemNameBlockItem is a BlockItem that uses its own item name instead of the block's, so
        // the carrot shows its own name while still placing the crop block.
        ICEROOT_CARROT = registerItem("iceroot_carrot",
                new ItemNameBlockItem(ModBlocks.ICEROOT_CARROT_CROP,
                        new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON)) {
                    // The same tooltip pattern as the helpers above, written inline because the
                    // base class here is a block item that takes a block argument.
                    @Override
                    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag options) {
                        // The key is written out in full rather than built from a prefix, so it
                        // must be changed by hand if the item's registry name changes.
                        tooltip.add(Component.translatable("tooltip.lumymon.iceroot_carrot"));
                        // Keeps whatever ItemNameBlockItem adds to the tooltip, below the carrot's
                        // description.
                        super.appendHoverText(stack, context, tooltip, options);
                    }
                });

        // Built the same way as ICEROOT_CARROT, with the SHADEROOT crop block, rarity UNCOMMON and
        // the default stack size.
        SHADEROOT_CARROT = registerItem("shaderoot_carrot",
                new ItemNameBlockItem(ModBlocks.SHADEROOT_CARROT_CROP,
                        new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON)) {
                    @Override
                    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag options) {
                        // The full key for the shaderoot description. It matches the registry name
                        // only because both strings were written the same way.
                        tooltip.add(Component.translatable("tooltip.lumymon.shaderoot_carrot"));
                        super.appendHoverText(stack, context, tooltip, options);
                    }
                });

        // ApricornBoxItem receives the block and properties; this anonymous subclass only adds a
        // description line. stacksTo(1) makes the box the only one of the three block items that
        // cannot stack.
        APRICORN_BOX = registerItem("apricorn_box",
                new ApricornBoxItem(ModBlocks.APRICORN_BOX,
                        new Item.Properties().rarity(net.minecraft.world.item.Rarity.UNCOMMON).stacksTo(1)) {
                    @Override
                    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag options) {
                        // The description line is added before ApricornBoxItem's own tooltip
                        // lines, so it always appears first.
                        tooltip.add(Component.translatable("tooltip.lumymon.apricorn_box"));
                        // Runs ApricornBoxItem's appendHoverText, so any lines that class adds for
                        // the stack still show after the description.
                        super.appendHoverText(stack, context, tooltip, options);
                    }
                });
    }
}
