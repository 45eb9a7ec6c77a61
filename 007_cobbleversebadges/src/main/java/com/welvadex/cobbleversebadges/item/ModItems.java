/*
 * Creates every badge, trophy and badge-box item as a static field and queues each one under an id
 * in the mod's namespace. The whole queue is later handed to the item registry. Static
 * initialization finishes before any static method body runs, so the queue is already full when
 * drain executes. Registration itself happens only inside drain, which the item-registry branch of
 * the mod's RegisterEvent listener invokes with a helper. Because the fields hold the same objects
 * that get registered, other classes can refer to them directly, as the creative tab does.
 */
package com.welvadex.cobbleversebadges.item;

import com.welvadex.cobbleversebadges.CobbleverseBadges;
import com.welvadex.cobbleversebadges.item.custom.HoennBadgeBox;
import com.welvadex.cobbleversebadges.item.custom.JohtoBadgeBox;
import com.welvadex.cobbleversebadges.item.custom.KantoBadgeBox;
import com.welvadex.cobbleversebadges.item.custom.SinnohBadgeBox;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModItems {

    /**
     * Keyed by registry id. A LinkedHashMap keeps insertion order, so items register in the order
     * the fields are declared. This map must stay declared above the item fields: static
     * initializers run top to bottom, and registerItem would otherwise hit a null map. A repeated
     * name replaces the earlier item but keeps the first position, so only the later object would
     * be registered.
     */
    private static final Map<ResourceLocation, Item> PENDING_ITEMS = new LinkedHashMap<>();

    /**
     * Badges use UNCOMMON rarity and stack to one. They are fire resistant, so a dropped badge is
     * not destroyed by fire or lava.
     */
    public static final Item KANTO_BOULDER_BADGE = registerItem("kanto_boulder_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item KANTO_CASCADE_BADGE = registerItem("kanto_cascade_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item KANTO_THUNDER_BADGE = registerItem("kanto_thunder_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item KANTO_RAINBOW_BADGE = registerItem("kanto_rainbow_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item KANTO_SOUL_BADGE = registerItem("kanto_soul_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item KANTO_MARSH_BADGE = registerItem("kanto_marsh_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item KANTO_VOLCANO_BADGE = registerItem("kanto_volcano_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item KANTO_EARTH_BADGE = registerItem("kanto_earth_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    /**
     * Each region's trophy differs from its badges only in using RARE rarity.
     */
    public static final Item KANTO_LEAGUE_TROPHY = registerItem("kanto_league_trophy",
            new Item(new Item.Properties().rarity(Rarity.RARE).fireResistant().stacksTo(1)));

    /**
     * The Johto block follows the same pattern of eight badges and one trophy. Its ids are the
     * lowercase names given, for example cobbleversebadges:johto_zephyr_badge.
     */
    public static final Item JOHTO_ZEPHYR_BADGE = registerItem("johto_zephyr_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item JOHTO_HIVE_BADGE = registerItem("johto_hive_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item JOHTO_PLAIN_BADGE = registerItem("johto_plain_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item JOHTO_FOG_BADGE = registerItem("johto_fog_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item JOHTO_STORM_BADGE = registerItem("johto_storm_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item JOHTO_MINERAL_BADGE = registerItem("johto_mineral_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item JOHTO_GLACIER_BADGE = registerItem("johto_glacier_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item JOHTO_RISING_BADGE = registerItem("johto_rising_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item JOHTO_LEAGUE_TROPHY = registerItem("johto_league_trophy",
            new Item(new Item.Properties().rarity(Rarity.RARE).fireResistant().stacksTo(1)));

    public static final Item HOENN_STONE_BADGE = registerItem("hoenn_stone_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item HOENN_KNUCKLE_BADGE = registerItem("hoenn_knuckle_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item HOENN_DYNAMO_BADGE = registerItem("hoenn_dynamo_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item HOENN_HEAT_BADGE = registerItem("hoenn_heat_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item HOENN_BALANCE_BADGE = registerItem("hoenn_balance_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item HOENN_FEATHER_BADGE = registerItem("hoenn_feather_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item HOENN_MIND_BADGE = registerItem("hoenn_mind_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item HOENN_RAIN_BADGE = registerItem("hoenn_rain_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item HOENN_LEAGUE_TROPHY = registerItem("hoenn_league_trophy",
            new Item(new Item.Properties().rarity(Rarity.RARE).fireResistant().stacksTo(1)));

    /**
     * The Sinnoh block repeats the pattern as well. Its trophy, below, is the item the creative
     * tab uses as its icon.
     */
    public static final Item SINNOH_COAL_BADGE = registerItem("sinnoh_coal_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item SINNOH_FOREST_BADGE = registerItem("sinnoh_forest_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item SINNOH_COBBLE_BADGE = registerItem("sinnoh_cobble_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item SINNOH_FEN_BADGE = registerItem("sinnoh_fen_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item SINNOH_RELIC_BADGE = registerItem("sinnoh_relic_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item SINNOH_MINE_BADGE = registerItem("sinnoh_mine_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item SINNOH_ICICLE_BADGE = registerItem("sinnoh_icicle_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item SINNOH_BEACON_BADGE = registerItem("sinnoh_beacon_badge",
            new Item(new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant().stacksTo(1)));
    public static final Item SINNOH_LEAGUE_TROPHY = registerItem("sinnoh_league_trophy",
            new Item(new Item.Properties().rarity(Rarity.RARE).fireResistant().stacksTo(1)));

    /**
     * The badge boxes are instances of their own Item subclasses rather than plain Item. Like the
     * trophies, they have RARE rarity, fire resistance and a stack size of one.
     */
    public static final Item KANTO_BADGE_BOX = registerItem("kanto_badge_box",
            new KantoBadgeBox(new Item.Properties().rarity(Rarity.RARE).fireResistant().stacksTo(1)));
    public static final Item JOHTO_BADGE_BOX = registerItem("johto_badge_box",
            new JohtoBadgeBox(new Item.Properties().rarity(Rarity.RARE).fireResistant().stacksTo(1)));
    public static final Item HOENN_BADGE_BOX = registerItem("hoenn_badge_box",
            new HoennBadgeBox(new Item.Properties().rarity(Rarity.RARE).fireResistant().stacksTo(1)));
    public static final Item SINNOH_BADGE_BOX = registerItem("sinnoh_badge_box",
            new SinnohBadgeBox(new Item.Properties().rarity(Rarity.RARE).fireResistant().stacksTo(1)));

    /**
     * Records the id-item pair and returns the same item, so each field can be initialized in one
     * expression. Nothing reaches the game registry here. For example, "kanto_boulder_badge"
     * becomes the key cobbleversebadges:kanto_boulder_badge.
     */
    private static Item registerItem(String name, Item item) {
        PENDING_ITEMS.put(ResourceLocation.fromNamespaceAndPath(CobbleverseBadges.MOD_ID, name), item);
        return item;
    }

    /**
     * Registers every queued id and item through the helper, in insertion order: the Kanto boulder
     * badge first and the Sinnoh badge box last. The map is not cleared afterwards, so it keeps
     * its references to all the items.
     */
    public static void drain(RegisterEvent.RegisterHelper<Item> helper) {
        PENDING_ITEMS.forEach(helper::register);
    }
}
