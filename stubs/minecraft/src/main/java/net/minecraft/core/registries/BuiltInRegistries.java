// Stand-in for Minecraft's BuiltInRegistries: one ordered registry per key. The stand-in loader
// posts RegisterEvent for each in the order declared here (the game's order), then freezes them;
// declare new ones in that order.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;
import net.minecraft.world.level.saveddata.maps.MapDecorationType;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Unlike the game's class, whose bootstrap fills each registry with the vanilla entries, this one
 * puts nothing into them and only adds each registry to REGISTRY. It also holds far fewer
 * registries than the game does.
 */
public class BuiltInRegistries {
    public static final MappedRegistry<Registry<?>> REGISTRY =
            new MappedRegistry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")));
    // NeoForge registers data components before blocks and items (item properties name them).
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = registry(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<SoundEvent> SOUND_EVENT = registry(Registries.SOUND_EVENT);
    public static final Registry<Block> BLOCK = registry(new DefaultedMappedRegistry<>("air", Registries.BLOCK));
    public static final Registry<EntityType<?>> ENTITY_TYPE = registry(new DefaultedMappedRegistry<>("pig", Registries.ENTITY_TYPE));
    public static final Registry<Item> ITEM = registry(new DefaultedMappedRegistry<>("air", Registries.ITEM));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = registry(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<ResourceLocation> CUSTOM_STAT = registry(Registries.CUSTOM_STAT);
    public static final Registry<MenuType<?>> MENU = registry(Registries.MENU);
    public static final Registry<CriterionTrigger<?>> TRIGGER_TYPES = registry(Registries.TRIGGER_TYPES);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = registry(Registries.CREATIVE_MODE_TAB);
    public static final Registry<RecipeType<?>> RECIPE_TYPE = registry(Registries.RECIPE_TYPE);
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = registry(Registries.RECIPE_SERIALIZER);
    public static final Registry<VillagerProfession> VILLAGER_PROFESSION = registry(Registries.VILLAGER_PROFESSION);
    public static final Registry<PoiType> POINT_OF_INTEREST_TYPE = registry(Registries.POINT_OF_INTEREST_TYPE);
    public static final Registry<TreeDecoratorType<?>> TREE_DECORATOR_TYPE = registry(Registries.TREE_DECORATOR_TYPE);
    public static final Registry<MapDecorationType> MAP_DECORATION_TYPE = registry(Registries.MAP_DECORATION_TYPE);

    private static <T> Registry<T> registry(ResourceKey<Registry<T>> key) { return registry(new MappedRegistry<>(key)); }

    private static <T> Registry<T> registry(MappedRegistry<T> registry) {
        ResourceKey<? extends Registry<T>> key = registry.key();
        REGISTRY.register(key.location(), registry);
        return registry;
    }
}
