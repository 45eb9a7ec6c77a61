/*
 * Defines the mod's items in two ways: named static fields for a coin and for each set's sealed
 * and riped items, passed through ModRegistry.queueItem as the class initializes, and numbered
 * card items built in loops when registerModItems runs. Card ids are collected in a shared public
 * list whose size is logged at the end. registerModItems also attaches a listener that puts the
 * coin and the sealed items into the vanilla ingredients creative tab. The named fields exist once
 * the class is loaded, but card items appear only after registerModItems is called, and a second
 * call repeats both the card loops and the listener.
 */
package valnelin.item;

import valnelin.ValneLin;
import valnelin.ModRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

/**
 * Holds no instance state; every member is static, so the first use of any field or method runs
 * every registerItem initializer below, in declaration order.
 */
public class ModItems {

    /**
     * Filled only by registerSet in this class, in set order and then card number order, so after
     * one run index 0 is valnelin:mew151/cards/mew001. It is a plain ArrayList with no check for
     * repeats, so calling registerModItems twice leaves each card id in it twice. Being public and
     * mutable, other classes can read or change it.
     */
    public static final List<ResourceLocation> ALL_CARTAS_IDS = new ArrayList<>();

    /**
     * The coin gets fire resistance but no stacksTo call, so it keeps the default stack size of
     * 64, as do the sealed items below.
     */
    public static final Item COINTCG = registerItem("cointcg", new Item(new Item.Properties().fireResistant()));

    /**
     * Each set has a sealed item that stacks normally and riped variants limited to one per stack.
     * The string is a path under the valnelin namespace, here valnelin:mew151/sealed_mew151. Its
     * first segment matches the folder passed to registerSet for the same set.
     */
    public static final Item SEALED_MEW151 = registerItem("mew151/sealed_mew151", new Item(new Item.Properties().fireResistant()));
    /**
     * None of the riped fields is added to a creative tab in this class; only the coin and the
     * sealed items reach the ingredients tab through the listener in registerModItems.
     */
    public static final Item RIPED2_MEW151 = registerItem("mew151/riped2_mew151", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED3_MEW151 = registerItem("mew151/riped3_mew151", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED4_MEW151 = registerItem("mew151/riped4_mew151", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    /**
     * Adding a set takes a SEALED field, its riped fields, a registerSet call with the same folder
     * and an accept call in the tab listener; leaving out the accept call keeps the sealed item
     * out of the ingredients tab without any error.
     */
    public static final Item SEALED_SILVERTEMPEST = registerItem("silvertempest/sealed_silvertempest", new Item(new Item.Properties().fireResistant()));
    public static final Item RIPED2_SILVERTEMPEST = registerItem("silvertempest/riped2_silvertempest", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED3_SILVERTEMPEST = registerItem("silvertempest/riped3_silvertempest", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED4_SILVERTEMPEST = registerItem("silvertempest/riped4_silvertempest", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    /**
     * The folder here ends in prismaticevolutions with an s while the item name ends in
     * prismaticevolution; registerAllCardSets passes the same plural folder, so this set's cards
     * and items still share one folder.
     */
    public static final Item SEALED_PRISMATICEVOLUTION = registerItem("prismaticevolutions/sealed_prismaticevolution", new Item(new Item.Properties().fireResistant()));
    public static final Item RIPED2_PRISMATICEVOLUTION = registerItem("prismaticevolutions/riped2_prismaticevolution", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED3_PRISMATICEVOLUTION = registerItem("prismaticevolutions/riped3_prismaticevolution", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED4_PRISMATICEVOLUTION = registerItem("prismaticevolutions/riped4_prismaticevolution", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    public static final Item SEALED_PALDEANEVOLVED = registerItem("paldeanevolved/sealed_paldeanevolved", new Item(new Item.Properties().fireResistant()));
    public static final Item RIPED2_PALDEANEVOLVED = registerItem("paldeanevolved/riped2_paldeanevolved", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED3_PALDEANEVOLVED = registerItem("paldeanevolved/riped3_paldeanevolved", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED4_PALDEANEVOLVED = registerItem("paldeanevolved/riped4_paldeanevolved", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    public static final Item SEALED_ASCENDED = registerItem("ascended/sealed_ascended", new Item(new Item.Properties().fireResistant()));
    public static final Item RIPED2_ASCENDED = registerItem("ascended/riped2_ascended", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED3_ASCENDED = registerItem("ascended/riped3_ascended", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED4_ASCENDED = registerItem("ascended/riped4_ascended", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    public static final Item SEALED_ARADIANCE = registerItem("aradiance/sealed_aradiance", new Item(new Item.Properties().fireResistant()));
    public static final Item RIPED2_ARADIANCE = registerItem("aradiance/riped2_aradiance", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED3_ARADIANCE = registerItem("aradiance/riped3_aradiance", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED4_ARADIANCE = registerItem("aradiance/riped4_aradiance", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    public static final Item SEALED_BASESET = registerItem("baseset/sealed_baseset", new Item(new Item.Properties().fireResistant()));
    /**
     * baseset declares only riped2, as do trocket and gchallange, while uminds and ubounds have
     * riped2 and riped4 without riped3, so code that picks a riped item by number cannot assume
     * all three exist for a set.
     */
    public static final Item RIPED2_BASESET = registerItem("baseset/riped2_baseset", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    public static final Item SEALED_BSTARS = registerItem("bstars/sealed_bstars", new Item(new Item.Properties().fireResistant()));
    public static final Item RIPED2_BSTARS = registerItem("bstars/riped2_bstars", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED3_BSTARS = registerItem("bstars/riped3_bstars", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED4_BSTARS = registerItem("bstars/riped4_bstars", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    
    public static final Item SEALED_CZENITH = registerItem("czenith/sealed_czenith", new Item(new Item.Properties().fireResistant()));
    public static final Item RIPED2_CZENITH = registerItem("czenith/riped2_czenith", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED3_CZENITH = registerItem("czenith/riped3_czenith", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED4_CZENITH = registerItem("czenith/riped4_czenith", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    public static final Item SEALED_DRIVALS = registerItem("drivals/sealed_drivals", new Item(new Item.Properties().fireResistant()));
    public static final Item RIPED2_DRIVALS = registerItem("drivals/riped2_drivals", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED3_DRIVALS = registerItem("drivals/riped3_drivals", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED4_DRIVALS = registerItem("drivals/riped4_drivals", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    public static final Item SEALED_ESKIES = registerItem("eskies/sealed_eskies", new Item(new Item.Properties().fireResistant()));
    public static final Item RIPED2_ESKIES = registerItem("eskies/riped2_eskies", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED3_ESKIES = registerItem("eskies/riped3_eskies", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED4_ESKIES = registerItem("eskies/riped4_eskies", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    public static final Item SEALED_LORIGIN = registerItem("lorigin/sealed_lorigin", new Item(new Item.Properties().fireResistant()));
    public static final Item RIPED2_LORIGIN = registerItem("lorigin/riped2_lorigin", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED3_LORIGIN = registerItem("lorigin/riped3_lorigin", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED4_LORIGIN = registerItem("lorigin/riped4_lorigin", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    public static final Item SEALED_PFLAMES = registerItem("pflames/sealed_pflames", new Item(new Item.Properties().fireResistant()));
    public static final Item RIPED2_PFLAMES = registerItem("pflames/riped2_pflames", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED3_PFLAMES = registerItem("pflames/riped3_pflames", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED4_PFLAMES = registerItem("pflames/riped4_pflames", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    public static final Item SEALED_RSKIES = registerItem("rskies/sealed_rskies", new Item(new Item.Properties().fireResistant()));
    public static final Item RIPED2_RSKIES = registerItem("rskies/riped2_rskies", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED3_RSKIES = registerItem("rskies/riped3_rskies", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED4_RSKIES = registerItem("rskies/riped4_rskies", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    public static final Item SEALED_TEAMUP = registerItem("teamup/sealed_teamup", new Item(new Item.Properties().fireResistant()));
    public static final Item RIPED2_TEAMUP = registerItem("teamup/riped2_teamup", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED3_TEAMUP = registerItem("teamup/riped3_teamup", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED4_TEAMUP = registerItem("teamup/riped4_teamup", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    public static final Item SEALED_TROCKET = registerItem("trocket/sealed_trocket", new Item(new Item.Properties().fireResistant()));
    public static final Item RIPED2_TROCKET = registerItem("trocket/riped2_trocket", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    public static final Item SEALED_SSPARKS = registerItem("ssparks/sealed_ssparks", new Item(new Item.Properties().fireResistant()));
    public static final Item RIPED2_SSPARKS = registerItem("ssparks/riped2_ssparks", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED3_SSPARKS = registerItem("ssparks/riped3_ssparks", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED4_SSPARKS = registerItem("ssparks/riped4_ssparks", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    public static final Item SEALED_UMINDS = registerItem("uminds/sealed_uminds", new Item(new Item.Properties().fireResistant()));
    public static final Item RIPED2_UMINDS = registerItem("uminds/riped2_uminds", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED4_UMINDS = registerItem("uminds/riped4_uminds", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    public static final Item SEALED_GCHALLANGE = registerItem("gchallange/sealed_gchallange", new Item(new Item.Properties().fireResistant()));
    public static final Item RIPED2_GCHALLANGE = registerItem("gchallange/riped2_gchallange", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    public static final Item SEALED_HFATES = registerItem("hfates/sealed_hfates", new Item(new Item.Properties().fireResistant()));
    public static final Item RIPED2_HFATES = registerItem("hfates/riped2_hfates", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED3_HFATES = registerItem("hfates/riped3_hfates", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED4_HFATES = registerItem("hfates/riped4_hfates", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    public static final Item SEALED_PFATES = registerItem("pfates/sealed_pfates", new Item(new Item.Properties().fireResistant()));
    public static final Item RIPED2_PFATES = registerItem("pfates/riped2_pfates", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED3_PFATES = registerItem("pfates/riped3_pfates", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED4_PFATES = registerItem("pfates/riped4_pfates", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    public static final Item SEALED_UBOUNDS = registerItem("ubounds/sealed_ubounds", new Item(new Item.Properties().fireResistant()));
    public static final Item RIPED2_UBOUNDS = registerItem("ubounds/riped2_ubounds", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED4_UBOUNDS = registerItem("ubounds/riped4_ubounds", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    public static final Item SEALED_PRIFT = registerItem("prift/sealed_prift", new Item(new Item.Properties().fireResistant()));
    public static final Item RIPED2_PRIFT = registerItem("prift/riped2_prift", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED3_PRIFT = registerItem("prift/riped3_prift", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED4_PRIFT = registerItem("prift/riped4_prift", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    public static final Item SEALED_TFORCES = registerItem("tforces/sealed_tforces", new Item(new Item.Properties().fireResistant()));
    public static final Item RIPED2_TFORCES = registerItem("tforces/riped2_tforces", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED3_TFORCES = registerItem("tforces/riped3_tforces", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED4_TFORCES = registerItem("tforces/riped4_tforces", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    public static final Item SEALED_JTOGETHER = registerItem("jtogether/sealed_jtogether", new Item(new Item.Properties().fireResistant()));
    public static final Item RIPED2_JTOGETHER = registerItem("jtogether/riped2_jtogether", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED3_JTOGETHER = registerItem("jtogether/riped3_jtogether", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED4_JTOGETHER = registerItem("jtogether/riped4_jtogether", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    public static final Item SEALED_BBOLT = registerItem("bbolt/sealed_bbolt", new Item(new Item.Properties().fireResistant()));
    public static final Item RIPED2_BBOLT = registerItem("bbolt/riped2_bbolt", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED3_BBOLT = registerItem("bbolt/riped3_bbolt", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED4_BBOLT = registerItem("bbolt/riped4_bbolt", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    public static final Item SEALED_WFLARE = registerItem("wflare/sealed_wflare", new Item(new Item.Properties().fireResistant()));
    public static final Item RIPED2_WFLARE = registerItem("wflare/riped2_wflare", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED3_WFLARE = registerItem("wflare/riped3_wflare", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED4_WFLARE = registerItem("wflare/riped4_wflare", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    public static final Item SEALED_MEVOLUTION = registerItem("mevolution/sealed_mevolution", new Item(new Item.Properties().fireResistant()));
    public static final Item RIPED2_MEVOLUTION = registerItem("mevolution/riped2_mevolution", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED3_MEVOLUTION = registerItem("mevolution/riped3_mevolution", new Item(new Item.Properties().stacksTo(1).fireResistant()));
    public static final Item RIPED4_MEVOLUTION = registerItem("mevolution/riped4_mevolution", new Item(new Item.Properties().stacksTo(1).fireResistant()));

    /**
     * Queues one plain card item for each number from 1 to total and records each id. For example,
     * registerSet("mew151", "mew", 210) yields valnelin:mew151/cards/mew001 through
     * valnelin:mew151/cards/mew210. A total of 0 or less queues nothing. Folder and prefix must
     * be valid lowercase path characters, or building the ResourceLocation throws.
     */
    public static void registerSet(String folder, String prefix, int total) {
        // Counting starts at 1, so no card ends in 000 and the last card's number equals total.
        for (int i = 1; i <= total; i++) {
            // Pads to three digits: 7 becomes 007 and 42 becomes 042. A number of 1000 or more
            // prints all its digits, so paths keep a fixed width only while total stays below
            // 1000; the largest total passed in registerAllCardSets is 296.
            String numero = String.format("%03d", i);
            // For folder ascended, prefix asc and i of 5 this gives ascended/cards/asc005.
            String path = folder + "/cards/" + prefix + numero;
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("valnelin", path);

            // Each card gets fresh default Properties, so it stacks to 64 and is not fire
            // resistant, unlike the named items. The value queueItem returns is dropped, so the id
            // stored on the next line is the only handle this class keeps for a card.
            ModRegistry.queueItem(id, new Item(new Item.Properties()));
            // The id is recorded only after queueItem returns, so if queueItem or the
            // ResourceLocation build throws, that id is not listed and the loop stops there.
            ALL_CARTAS_IDS.add(id);
        }
    }

    /**
     * Called only from registerModItems; its 28 calls together create 5768 cards, and their order
     * sets the order of ALL_CARTAS_IDS.
     */
    private static void registerAllCardSets() {
        registerSet("mew151", "mew", 210);
        registerSet("silvertempest", "ste", 245);
        registerSet("prismaticevolutions", "pre", 182);
        registerSet("paldeanevolved", "pal", 280);
        // The largest set here, 296 cards, ending at ascended/cards/asc296.
        registerSet("ascended", "asc", 296);
        registerSet("aradiance", "asr", 246);
        // A two-letter prefix only shortens the path: cards run bs001 to bs102, still padded to
        // three digits.
        registerSet("baseset", "bs", 102);
        registerSet("bstars", "brs", 216);
        registerSet("czenith", "crz", 230);
        registerSet("drivals", "dri", 245);
        registerSet("eskies", "evs", 237);
        registerSet("lorigin", "lor", 247);
        registerSet("pflames", "pfl", 133);
        registerSet("rskies", "ros", 112);
        // The smallest set, 83 cards, from tr001 to tr083.
        registerSet("trocket", "tr", 83);
        registerSet("teamup", "teu", 196);
        registerSet("ssparks", "ssp", 253);
        registerSet("uminds", "unm", 260);
        registerSet("gchallange", "gym", 132);
        registerSet("hfates", "hif", 163);
        registerSet("pfates", "paf", 246);
        registerSet("ubounds", "unb", 238);
        registerSet("prift", "par", 268);
        registerSet("tforces", "tef", 220);
        registerSet("jtogether", "jtg", 191);
        registerSet("bbolt", "blk", 173);
        registerSet("wflare", "wht", 174);
        // The last call, so after one run the final id in ALL_CARTAS_IDS is
        // valnelin:mevolution/cards/meg190.
        registerSet("mevolution", "meg", 190);
    }

    /**
     * The name becomes a path under the valnelin namespace. The fields above hold whatever
     * ModRegistry.queueItem returns.
     */
    private static Item registerItem(String name, Item item) {
        // Used only by the field initializers; unlike registerSet it does not add to
        // ALL_CARTAS_IDS, so the coin, sealed and riped items are left out of the logged card
        // count.
        return ModRegistry.queueItem(ResourceLocation.fromNamespaceAndPath("valnelin", name), item);
    }

    /**
     * Expects the mod event bus. Card items exist only if this runs, and because it is a static
     * method the field initializers above have already run before its body starts.
     */
    public static void registerModItems(IEventBus modBus) {
        ValneLin.LOGGER.info(">>> [INFO] Registrando Items de valnelin");

        // Runs before the listener is registered, and each call appends every card id again.
        registerAllCardSets();

        // The game may call this lambda each time it builds creative tab contents; it reads the
        // static fields at that moment, and they are all assigned by then.
        modBus.addListener((BuildCreativeModeTabContentsEvent event) -> {
            // Compared by reference with the vanilla ingredients key; for any other tab the
            // listener adds nothing.
            if (event.getTabKey() == CreativeModeTabs.INGREDIENTS) {
                // The coin comes first, then the 28 sealed items in field declaration order, which
                // differs from registerAllCardSets where trocket comes before teamup.
                event.accept(COINTCG);

                event.accept(SEALED_MEW151);
                event.accept(SEALED_SILVERTEMPEST);
                event.accept(SEALED_PRISMATICEVOLUTION);
                event.accept(SEALED_PALDEANEVOLVED);
                event.accept(SEALED_ASCENDED);
                event.accept(SEALED_ARADIANCE);
                event.accept(SEALED_BASESET);
                event.accept(SEALED_BSTARS);
                event.accept(SEALED_CZENITH);
                event.accept(SEALED_DRIVALS);
                event.accept(SEALED_ESKIES);
                event.accept(SEALED_LORIGIN);
                event.accept(SEALED_PFLAMES);
                event.accept(SEALED_RSKIES);
                event.accept(SEALED_TEAMUP);
                event.accept(SEALED_TROCKET);
                event.accept(SEALED_SSPARKS);
                event.accept(SEALED_UMINDS);
                event.accept(SEALED_GCHALLANGE);
                event.accept(SEALED_HFATES);
                event.accept(SEALED_PFATES);
                event.accept(SEALED_UBOUNDS);
                event.accept(SEALED_PRIFT);
                event.accept(SEALED_TFORCES);
                event.accept(SEALED_JTOGETHER);
                event.accept(SEALED_BBOLT);
                event.accept(SEALED_WFLARE);
                event.accept(SEALED_MEVOLUTION);
            }
        });

        // The size counts every id ever added to the list: one call on an empty list reports 5768,
        // a second call reports 11536.
        ValneLin.LOGGER.info(">>> [INFO] Se han cargado " + ALL_CARTAS_IDS.size() + " cartas en la lista global.");
    }
}
