/*
 * Adds configured weighted item or air entries to bca loot tables as they load. Settings are read
 * once from Config into a static map keyed by table id, then the load handler looks up each table;
 * if the table has no pools it gets a new one-roll pool, otherwise the first pool is rebuilt with
 * its own rolls, bonus rolls, conditions, functions and entries, and the configured entries are
 * added after them. init must run before any table loads, because the map is filled there and the
 * handler is registered there.
 */
package io.mivotro.bca.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.mivotro.bca.CobblemonAdditions;
import io.mivotro.bca.config.Config;
import io.mivotro.bca.mixin.LootPoolAccessor;
import io.mivotro.bca.mixin.LootPoolBuilderAccessor;
import io.mivotro.bca.mixin.LootTableAccessor;
import io.mivotro.bca.util.ModCompat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.LootTableLoadEvent;

public final class LootWeightsManager {

    /**
     * Keys are full ids built by loadFromConfig, so a config key "general/chest" is stored as
     * bca:general/chest; values keep the config's entry order, which is the order entries are
     * added to the pool.
     */
    private static final Map<ResourceLocation, List<LootEntryConfig>> LOOT_TABLE_CONFIG = new HashMap<>();
    private static final float DEFAULT_ROLL = 1.0f;

    /**
     * Fills the map before registering, so the handler never sees an empty map once it is on the
     * bus; it also starts LootRollScaler.
     */
    public static void init() {
        loadFromConfig();
        NeoForge.EVENT_BUS.register(LootWeightsManager.class);
        CobblemonAdditions.LOGGER.info("ModifyLootTables initialized; loaded {} configured tables", LOOT_TABLE_CONFIG.size());
        // init LootRollScaler
        LootRollScaler.init();
    }

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        ResourceLocation tableId = event.getName();
        List<LootEntryConfig> configs = LOOT_TABLE_CONFIG.get(tableId);
        // Tables with no config, or a config key with an empty array, are left untouched.
        if (configs == null || configs.isEmpty()) return;

        HolderLookup<Item> itemRegistry = event.getRegistries().lookupOrThrow(Registries.ITEM);
        LootTable table = event.getTable();

        @SuppressWarnings("unchecked")
        List<LootPool> pools = ((LootTableAccessor) table).getPools();

        // The pool list is changed in place, so the table itself holds the added or replaced pool.
        if (pools.isEmpty()) {
            addNewPool(pools, configs, itemRegistry, tableId);
        } else {
            mergeIntoFirstPool(pools, configs, itemRegistry, tableId);
        }
    }

    private static void addNewPool(List<LootPool> pools, List<LootEntryConfig> configs,
                                   HolderLookup<Item> itemRegistry, ResourceLocation tableId) {

        LootPool.Builder newPool = LootPool.lootPool()
                .setRolls(ConstantValue.exactly(DEFAULT_ROLL));

        appendConfiguredEntriesToPool(newPool, configs, itemRegistry, tableId);

        pools.add(newPool.build());
        CobblemonAdditions.LOGGER.info("Added new pool to loot table {}", tableId);
    }

    private static void mergeIntoFirstPool(List<LootPool> pools, List<LootEntryConfig> configs,
                                           HolderLookup<Item> itemRegistry, ResourceLocation tableId) {

        LootPool firstPool = pools.get(0);
        // copy existing pool's rolls, bonus rolls, conditions, functions and entries by rebuilding using the builder API
        LootPool.Builder merged = LootPool.lootPool();

        // Rolls that can't be read (null) or aren't a NumberProvider are not copied, and the check
        // below then supplies a constant of DEFAULT_ROLL.
        Object rollsObj = LootRollScaler.readRollsField(firstPool);
        if (rollsObj instanceof NumberProvider rollsProvider) {
            merged.setRolls(rollsProvider);
        }

        if (!hasRollsConfigured(merged)) {
            merged.setRolls(ConstantValue.exactly(DEFAULT_ROLL));
        }

        LootRollScaler.copyBonusRollsConditionsAndFunctions(firstPool, merged);


        // Existing entries are added before the configured ones, so the original pool keeps its
        // entries and the configured weights compete with them in the same pool.
        try {
            List<LootPoolEntryContainer> existingEntries = ((LootPoolAccessor) firstPool).getEntries();
            if (existingEntries != null) {
                for (LootPoolEntryContainer e : existingEntries) {
                    ((LootPoolBuilderAccessor) merged).getEntriesBuilder().add(e);
                }
            }
        } catch (Throwable ignored) {
            // fallback: continue with the entries copied so far (configured entries are added below)
        }


        appendConfiguredEntriesToPool(merged, configs, itemRegistry, tableId);

        try {
            pools.set(0, merged.build());
        } catch (Throwable t) {
            CobblemonAdditions.LOGGER.warn("Failed to replace first pool for {}: {}", tableId, t.getMessage());
        }
    }

    /**
     * Reads the builder's private "rolls" field by reflection; if the field can't be found or
     * read, it reports false and the caller sets a constant DEFAULT_ROLL.
     */
    private static boolean hasRollsConfigured(LootPool.Builder builder) {
        try {
            Field f = builder.getClass().getDeclaredField("rolls");
            f.setAccessible(true);
            return f.get(builder) != null;
        } catch (IllegalAccessException | NoSuchFieldException ignored) {
            return false;
        }
    }

    private static void appendConfiguredEntriesToPool(LootPool.Builder poolBuilder,
                                                      List<LootEntryConfig> configs,
                                                      HolderLookup<Item> itemRegistry,
                                                      ResourceLocation tableId) {
        if (configs == null || configs.isEmpty()) return;

        for (LootEntryConfig cfg : configs) {
            // The condition is checked at each table load, not when the config is read, so the mod
            // check reflects the state at that time.
            if (!cfg.shouldAdd()) continue;

            // A null item id marks an air entry, which takes up weight but drops nothing, lowering
            // the odds of the other entries; for example, air 50 beside one item of weight 50
            // gives that item half the picks.
            if (cfg.itemId == null) {
                poolBuilder.add(LootItem.lootTableItem(Items.AIR).setWeight(cfg.weight));
                continue;
            }

            ResourceLocation itemId = ResourceLocation.tryParse(cfg.itemId);
            if (itemId == null) {
                CobblemonAdditions.LOGGER.warn("Skipping malformed item ID '{}' for loot table {}", cfg.itemId, tableId);
                continue;
            }

            ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, itemId);
            // Items absent from the registry are skipped at info level; unlike a malformed id,
            // this is an expected case when the item isn't registered.
            var ref = itemRegistry.get(itemKey);
            if (ref.isEmpty()) {
                CobblemonAdditions.LOGGER.info("Skipping missing item '{}' for loot table {}", cfg.itemId, tableId);
                continue;
            }

            poolBuilder.add(LootItem.lootTableItem(ref.get().value()).setWeight(cfg.weight));
        }
    }

    private static void loadFromConfig() {
        // Clearing first means a repeated call replaces the map rather than adding to it.
        LOOT_TABLE_CONFIG.clear();

        for (Map.Entry<String, JsonArray> entry : Config.lootWeights.entrySet()) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("bca", entry.getKey());
            List<LootEntryConfig> entries = new ArrayList<>();

            for (JsonElement el : entry.getValue()) {
                JsonObject obj = el.getAsJsonObject();
                int weight = obj.get("weight").getAsInt();

                // An air entry needs only "weight"; any "mod" or "item" keys on it are ignored and
                // its condition is always true.
                if (obj.has("air") && obj.get("air").getAsBoolean()) {
                    entries.add(new LootEntryConfig(() -> true, null, weight));
                    continue;
                }

                // Captures mod in the lambda so ModCompat is asked per load rather than once here.
                String mod = obj.get("mod").getAsString();
                String item = obj.get("item").getAsString();
                entries.add(new LootEntryConfig(() -> ModCompat.isEnabled(mod), item, weight));
            }

            LOOT_TABLE_CONFIG.put(id, entries);
        }
    }

    /**
     * One configured entry: a condition deciding whether it is added, an item id string (null for
     * air) and its weight.
     */
    private record LootEntryConfig(
            Supplier<Boolean> condition,
            String itemId,
            int weight
    ) {
        boolean shouldAdd() {
            return condition.get();
        }
    }

    private LootWeightsManager() {}
}
