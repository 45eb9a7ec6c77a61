/*
 * Holds objects bound for several game registries until the registry events ask for them, then
 * hands them over from one RegisterEvent listener. Content classes call the queue methods, often
 * from static field initializers, and get the same object back. The onLoad methods add callbacks
 * that run just before a given registry is filled, which is where such classes can be initialized
 * so their fields queue themselves. register has to be called on the mod event bus before the
 * registry events are posted. For each registry key, the listener runs that key's loaders, if any,
 * and then passes every queued entry to the helper in queue order.
 */
package com.welvadex.lumymon;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.saveddata.maps.MapDecorationType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModRegistry {

    /**
     * Insertion-ordered maps keep registration in queue order. Putting an id twice keeps only the
     * later object, so the first is never registered.
     */
    private static final Map<ResourceLocation, Item> PENDING_ITEMS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, Block> PENDING_BLOCKS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, SoundEvent> PENDING_SOUNDS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, CreativeModeTab> PENDING_TABS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, BlockEntityType<?>> PENDING_BLOCK_ENTITIES = new LinkedHashMap<>();
    private static final Map<ResourceLocation, DataComponentType<?>> PENDING_COMPONENTS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, MenuType<?>> PENDING_MENUS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, VillagerProfession> PENDING_PROFESSIONS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, MapDecorationType> PENDING_DECORATIONS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, RecipeType<?>> PENDING_RECIPE_TYPES = new LinkedHashMap<>();
    private static final Map<ResourceLocation, RecipeSerializer<?>> PENDING_RECIPE_SERIALIZERS = new LinkedHashMap<>();

    // Loaders run right before the matching registry is filled
    private static final List<Runnable> ITEM_LOADERS = new ArrayList<>();
    /**
     * Only blocks, items, sounds, map decorations and recipes have loader lists. Tabs, block
     * entity types, components, menus and professions must already be queued before their registry
     * is filled.
     */
    private static final List<Runnable> BLOCK_LOADERS = new ArrayList<>();
    private static final List<Runnable> SOUND_LOADERS = new ArrayList<>();
    private static final List<Runnable> DECORATION_LOADERS = new ArrayList<>();
    private static final List<Runnable> RECIPE_LOADERS = new ArrayList<>();

    /**
     * Loaders run in the order they were added, each time their registry is filled.
     */
    public static void onLoadItems(Runnable loader) { ITEM_LOADERS.add(loader); }
    public static void onLoadBlocks(Runnable loader) { BLOCK_LOADERS.add(loader); }
    public static void onLoadSounds(Runnable loader) { SOUND_LOADERS.add(loader); }
    public static void onLoadDecorations(Runnable loader) { DECORATION_LOADERS.add(loader); }
    public static void onLoadRecipes(Runnable loader) { RECIPE_LOADERS.add(loader); }

    /**
     * Returns its argument unchanged, so a field can be assigned and queued in one expression.
     */
    public static MapDecorationType queueDecoration(ResourceLocation id, MapDecorationType value) {
        PENDING_DECORATIONS.put(id, value);
        return value;
    }
    /**
     * The type parameter hands back the caller's exact subtype, so the returned value needs no
     * cast.
     */
    public static <T extends RecipeType<?>> T queueRecipeType(ResourceLocation id, T value) {
        PENDING_RECIPE_TYPES.put(id, value);
        return value;
    }
    public static <T extends RecipeSerializer<?>> T queueRecipeSerializer(ResourceLocation id, T value) {
        PENDING_RECIPE_SERIALIZERS.put(id, value);
        return value;
    }

    public static Item queueItem(ResourceLocation id, Item value) {
        PENDING_ITEMS.put(id, value);
        return value;
    }

    public static Block queueBlock(ResourceLocation id, Block value) {
        PENDING_BLOCKS.put(id, value);
        return value;
    }

    public static SoundEvent queueSound(ResourceLocation id, SoundEvent value) {
        PENDING_SOUNDS.put(id, value);
        return value;
    }

    public static CreativeModeTab queueTab(ResourceLocation id, CreativeModeTab value) {
        PENDING_TABS.put(id, value);
        return value;
    }

    public static <T extends BlockEntityType<?>> T queueBlockEntity(ResourceLocation id, T value) {
        PENDING_BLOCK_ENTITIES.put(id, value);
        return value;
    }

    public static <T extends DataComponentType<?>> T queueComponent(ResourceLocation id, T value) {
        PENDING_COMPONENTS.put(id, value);
        return value;
    }

    public static <T extends MenuType<?>> T queueMenu(ResourceLocation id, T value) {
        PENDING_MENUS.put(id, value);
        return value;
    }

    public static VillagerProfession queueProfession(ResourceLocation id, VillagerProfession value) {
        PENDING_PROFESSIONS.put(id, value);
        return value;
    }

    public static void register(IEventBus modEventBus) {
        // The listener is called once per registry. event.register runs its lambda only when the
        // event is for that key, so each line below acts at most once per event.
        modEventBus.addListener((RegisterEvent event) -> {
            // Loaders run before the queue is read, so anything they queue for this registry is
            // included. An entry queued for a registry after that registry has been filled is
            // never registered.
            event.register(Registries.BLOCK, helper -> { BLOCK_LOADERS.forEach(Runnable::run); PENDING_BLOCKS.forEach(helper::register); });
            event.register(Registries.ITEM, helper -> { ITEM_LOADERS.forEach(Runnable::run); PENDING_ITEMS.forEach(helper::register); });
            event.register(Registries.SOUND_EVENT, helper -> { SOUND_LOADERS.forEach(Runnable::run); PENDING_SOUNDS.forEach(helper::register); });

            // No loader step here, so these entries must be queued by code that has already run.
            event.register(Registries.CREATIVE_MODE_TAB, helper -> PENDING_TABS.forEach(helper::register));
            event.register(Registries.BLOCK_ENTITY_TYPE, helper -> PENDING_BLOCK_ENTITIES.forEach(helper::register));
            event.register(Registries.DATA_COMPONENT_TYPE, helper -> PENDING_COMPONENTS.forEach(helper::register));
            event.register(Registries.MENU, helper -> PENDING_MENUS.forEach(helper::register));
            event.register(Registries.VILLAGER_PROFESSION, helper -> PENDING_PROFESSIONS.forEach(helper::register));
            // Here the loaders from onLoadDecorations run just before the queued decorations are
            // read.
            event.register(Registries.MAP_DECORATION_TYPE, helper -> { DECORATION_LOADERS.forEach(Runnable::run); PENDING_DECORATIONS.forEach(helper::register); });
            event.register(Registries.RECIPE_TYPE, helper -> { RECIPE_LOADERS.forEach(Runnable::run); PENDING_RECIPE_TYPES.forEach(helper::register); });
            // RECIPE_LOADERS run here and again for RECIPE_TYPE; whichever registry comes first
            // queues the recipe objects (ModRecipes.registerRecipes creates them only once).
            event.register(Registries.RECIPE_SERIALIZER, helper -> { RECIPE_LOADERS.forEach(Runnable::run); PENDING_RECIPE_SERIALIZERS.forEach(helper::register); });
        });
    }
}
