/*
 * Holds shared static state for the card game: the active collection name, which starts null and
 * can be reassigned by any code, and six maps from collection name to an item tag, one map per
 * rarity tier. The static initializer fills all six maps from the same fixed list of names. A name
 * outside that list gets null from every map, so callers must check it.
 */
package valnelin.util;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public class TcgGlobalState {
    public static String coleccionActiva = null;

    public static final Map<String, TagKey<Item>> COMMONS = new HashMap<>();
    public static final Map<String, TagKey<Item>> DOUBLE = new HashMap<>();
    public static final Map<String, TagKey<Item>> ALTERNATIVE = new HashMap<>();
    public static final Map<String, TagKey<Item>> ILUSTRATION = new HashMap<>();
    public static final Map<String, TagKey<Item>> SPECIAL = new HashMap<>();
    public static final Map<String, TagKey<Item>> HYPER = new HashMap<>();

    static {
        // Every name here gets six tag keys built as name + "/" + tier suffix, e.g. "bbolt" gives
        // valnelin:bbolt/hyper in HYPER. Creating a TagKey only names the tag and does not check
        // that the tag exists.
        String[] colecciones = {"aradiance", "ascended", "baseset", "bstars", "czenith", "drivals", "eskies", "gchallange", "hfates", "lorigin", "mew151", "paldeanevolved", "pfates", "pflames", "prismaticevolutions", "rskies", "silvertempest", "ssparks", "teamup", "trocket", "ubounds", "bbolt", "wflare", "jtogether", "prift", "tforces", "mevolution"};
        for (String col : colecciones) {
            // Example: "aradiance" maps to the item tag valnelin:aradiance/commons.
            COMMONS.put(col, TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("valnelin", col + "/commons")));
            DOUBLE.put(col, TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("valnelin", col + "/double")));
            ALTERNATIVE.put(col, TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("valnelin", col + "/alternative")));
            ILUSTRATION.put(col, TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("valnelin", col + "/ilustration")));
            SPECIAL.put(col, TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("valnelin", col + "/special")));
            HYPER.put(col, TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("valnelin", col + "/hyper")));
        }
    }
}
