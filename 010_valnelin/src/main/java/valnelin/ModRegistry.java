/*
 * Holds game objects in keyed queues and hands them to NeoForge's RegisterEvent. Callers queue
 * blocks, items, creative tabs, block entity types and custom stats under ResourceLocations. They
 * can also add loader callbacks that run inside the matching registry's callback, so objects can
 * be created and queued at that registration phase. LinkedHashMaps keep insertion order, and
 * queueing a key twice keeps only the last value. register(bus) must be called before
 * RegisterEvent fires, and anything queued after a registry's callback has run is not picked up by
 * that registry.
 */
package valnelin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModRegistry {
    /**
     * Keyed by registry name; the value is the exact instance registered, which queueItem also
     * returns to the caller.
     */
    private static final Map<ResourceLocation, Item> PENDING_ITEMS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, Block> PENDING_BLOCKS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, CreativeModeTab> PENDING_TABS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, BlockEntityType<?>> PENDING_BLOCK_ENTITIES = new LinkedHashMap<>();
    private static final Map<ResourceLocation, ResourceLocation> PENDING_CUSTOM_STATS = new LinkedHashMap<>();
    /**
     * Each loader list runs inside its registry's callback, before that queue is drained.
     */
    private static final List<Runnable> ITEM_LOADERS = new ArrayList<>();
    private static final List<Runnable> BLOCK_LOADERS = new ArrayList<>();
    private static final List<Runnable> BLOCK_ENTITY_LOADERS = new ArrayList<>();
    private static final List<Runnable> CUSTOM_STAT_LOADERS = new ArrayList<>();

    public static void onLoadCustomStats(Runnable runnable) {
        CUSTOM_STAT_LOADERS.add(runnable);
    }
    public static void onLoadItems(Runnable runnable) { ITEM_LOADERS.add(runnable); }
    public static void onLoadBlocks(Runnable runnable) { BLOCK_LOADERS.add(runnable); }
    public static void onLoadBlockEntities(Runnable runnable) { BLOCK_ENTITY_LOADERS.add(runnable); }

    public static Item queueItem(ResourceLocation key, Item item) { PENDING_ITEMS.put(key, item); return item; }
    public static Block queueBlock(ResourceLocation location, Block block) { PENDING_BLOCKS.put(location, block); return block; }
    public static CreativeModeTab queueTab(ResourceLocation location, CreativeModeTab tab) { PENDING_TABS.put(location, tab); return tab; }
    public static <T extends BlockEntityType<?>> T queueBlockEntity(ResourceLocation location, T value) { PENDING_BLOCK_ENTITIES.put(location, value); return value; }
    /**
     * For custom stats the registered value is itself a ResourceLocation; returning custom lets
     * callers keep the stat id in a field.
     */
    public static ResourceLocation queueCustomStat(ResourceLocation location, ResourceLocation custom) { PENDING_CUSTOM_STATS.put(location, custom); return custom; }

    public static void register(IEventBus bus) {
        // event.register only invokes the lambda when the event is for the given registry key, so
        // each block below runs once, for its own registry.
        bus.addListener((RegisterEvent event) -> {
            event.register(Registries.BLOCK, helper -> {
                // Loaders run before the forEach, so a loader that calls queueBlock has its block
                // included in this same pass.
                BLOCK_LOADERS.forEach(Runnable::run);
                PENDING_BLOCKS.forEach((name, block) -> helper.register(name, block));
            });
            event.register(Registries.ITEM, helper -> {
                ITEM_LOADERS.forEach(Runnable::run);
                PENDING_ITEMS.forEach((name, item) -> helper.register(name, item));
            });
            // Tabs have no loader list, so they must already be queued when this callback runs.
            event.register(Registries.CREATIVE_MODE_TAB, helper -> {
                PENDING_TABS.forEach((name, tab) -> helper.register(name, tab));
            });
            event.register(Registries.BLOCK_ENTITY_TYPE, helper -> {
                BLOCK_ENTITY_LOADERS.forEach(Runnable::run);
                PENDING_BLOCK_ENTITIES.forEach((name, type) -> helper.register(name, type));
            });
            event.register(Registries.CUSTOM_STAT, helper -> {
                // Unlike the other registries, stat loaders run after the queued stats are
                // registered, so they can use the registered entries; stats they queue here are
                // not registered in this pass.
                PENDING_CUSTOM_STATS.forEach((name, stat) -> helper.register(name, stat));
                CUSTOM_STAT_LOADERS.forEach(Runnable::run);
            });
        });
    }
}
