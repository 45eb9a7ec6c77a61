/*
 * Holds a cartography table's locator input and map output in a two-slot container and turns
 * locators into structure maps. Any slot change raises a flag. The static tick clears that flag,
 * checks the locator against the table's allowed dimensions, and fills slot 1 from createMap when
 * the output is empty. createMap resolves the target level and structure, searches from the
 * table's position, and builds a marked, named map. The allowed-dimension list is set from outside
 * and saved with the items.
 */
package com.welvadex.lumymon.block.entity.custom;

import com.welvadex.lumymon.block.entity.ModBlockEntities;
import com.welvadex.lumymon.component.ModComponents;
import com.welvadex.lumymon.screen.custom.MapTraderScreenHandler;
import com.welvadex.lumymon.util.CustomModelDataManager;
import com.welvadex.lumymon.util.DimensionFormatter;
import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.jetbrains.annotations.Nullable;

/**
 * Block entity of every cartography table. Slot 0 takes a locator item whose dimension is one the
 * table allows; the next server tick turns it into a map to the nearest such structure in slot 1.
 */
public class MapTraderEntity extends BlockEntity implements MenuProvider {
    /**
     * This key is matched case-insensitively, so "ANY" or "Any" also work; it means the table's
     * own dimension.
     */
    private static final String ANY_DIMENSION_KEY = "any";

    private final SimpleContainer inventory = new SimpleContainer(2) {
        @Override
        public void setChanged() {
            super.setChanged();
            MapTraderEntity.this.setChanged();
            // Every insert, take or setItem passes through here, and that is what wakes tick.
            slotsChanged = true;
        }

        @Override
        public boolean stillValid(Player player) {
            return Container.stillValidBlockEntity(MapTraderEntity.this, player);
        }

        @Override
        public boolean canPlaceItem(int slot, ItemStack stack) {
            // Slot 1 refuses all placement, so it only ever holds tick's output; slot 0 takes only
            // allowed locators.
            return slot == 0 && isAllowedLocator(stack);
        }
    };

    /**
     * The list stays empty until setAllowedDimensions is called or a save is loaded, so a fresh
     * table accepts only "any" locators.
     */
    private List<String> allowedDimensions = List.of();
    /**
     * Set by every slot change, so tick searches once per new locator instead of every tick.
     */
    private boolean slotsChanged;

    public MapTraderEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MAP_TRADER_ENTITY, pos, state);
    }

    public void setAllowedDimensions(List<String> allowedDimensions) {
        this.allowedDimensions = allowedDimensions;
    }

    public Container getInventory() {
        return inventory;
    }

    /**
     * A locator names a structure and a dimension; "any" is accepted by every table.
     */
    private boolean isAllowedLocator(ItemStack stack) {
        String dimension = stack.get(ModComponents.DIMENSION_ID);
        // Both components must be present. The "any" test ignores case but the list match is
        // exact, so "Minecraft:Overworld" fails against "minecraft:overworld".
        return stack.has(ModComponents.STRUCTURE_NAME) && dimension != null
                && (dimension.equalsIgnoreCase(ANY_DIMENSION_KEY) || allowedDimensions.contains(dimension));
    }

    public InteractionResult handlePlayerUse(Level world, Player player) {
        // The client menu finds this table's block entity from the position.
        player.openMenu(this, buf -> buf.writeBlockPos(worldPosition));
        return InteractionResult.CONSUME;
    }

    public void onBroken(BlockState state, Level world, BlockPos pos, @Nullable Player breaker) {
        // This spills both slots, including a finished map still waiting in slot 1.
        Containers.dropContents(world, pos, inventory);
    }

    public static void tick(Level world, BlockPos pos, BlockState state, MapTraderEntity be) {
        if (!be.slotsChanged) return;
        // The flag is cleared before any early return, so a rejected locator or a full output is
        // not rechecked until the slots change again.
        be.slotsChanged = false;

        ItemStack locator = be.inventory.getItem(0);
        if (!be.isAllowedLocator(locator) || !be.inventory.getItem(1).isEmpty()) return;

        // A locator whose structure is not found stays in its slot until the slots change again.
        ItemStack map = be.createMap((ServerLevel) world, locator);
        if (!map.isEmpty()) {
            locator.shrink(1);
            // setItem raises the flag again, but the next tick finds slot 1 full and stops, so
            // each locator yields one map and the next waits until slot 1 is emptied.
            be.inventory.setItem(1, map);
        }
    }

    private ItemStack createMap(ServerLevel world, ItemStack locator) {
        String structureName = locator.get(ModComponents.STRUCTURE_NAME);
        String dimension = locator.get(ModComponents.DIMENSION_ID);
        // A real dimension id resolves to that server level, or null if no such level exists;
        // "any" searches the table's own level.
        ServerLevel target = dimension.equalsIgnoreCase(ANY_DIMENSION_KEY) ? world
                : world.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(dimension)));
        Optional<Holder.Reference<Structure>> structure = world.registryAccess().registryOrThrow(Registries.STRUCTURE)
                .getHolder(ResourceKey.create(Registries.STRUCTURE, ResourceLocation.parse(structureName)));
        // An unloaded dimension or an unregistered structure id yields EMPTY, which tick treats as
        // not found.
        if (target == null || structure.isEmpty()) return ItemStack.EMPTY;

        // The range is in blocks; the search radius is in chunks. Skipping known structures makes
        // repeat locators lead to structures no map has found yet.
        int radius = locator.getOrDefault(ModComponents.LOCATOR_RANGE, 10000) / 16;
        boolean skipKnown = locator.getOrDefault(ModComponents.DISALLOW_DUPLICATE_FINDS, false);
        // The search centres on the table's coordinates even in another dimension. With the
        // default 10000-block range the radius is 625 chunks, and a 100-block range gives 6.
        Pair<BlockPos, Holder<Structure>> found = target.getChunkSource().getGenerator()
                .findNearestMapStructure(target, HolderSet.direct(structure.get()), worldPosition, radius, skipKnown);
        if (found == null) return ItemStack.EMPTY;

        BlockPos structurePos = found.getFirst();
        // The map uses scale 2 with position tracking and unlimited tracking on, centred near the
        // structure's x and z.
        ItemStack map = MapItem.create(target, structurePos.getX(), structurePos.getZ(), (byte) 2, true, true);
        // This fills the map with a biome preview so it shows terrain before anyone explores it.
        MapItem.renderBiomePreviewMap(target, map);
        ResourceLocation decoration = ResourceLocation.parse(locator.getOrDefault(ModComponents.MAP_DECORATION, "minecraft:red_x"));
        // The decoration id defaults to the red X; an id that is not a registered decoration type
        // leaves the map without a marker.
        BuiltInRegistries.MAP_DECORATION_TYPE.getHolder(ResourceKey.create(Registries.MAP_DECORATION_TYPE, decoration))
                .ifPresent(type -> MapItemSavedData.addTargetDecoration(map, structurePos, "+", type));
        map.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(CustomModelDataManager.getModelDataForStructure(structureName)));
        map.set(DataComponents.ITEM_NAME, Component.literal(DimensionFormatter.formatToTitleCase(structureName)));
        return map;
    }

    @Override
    public Component getDisplayName() {
        // This uses the block's name, so each table subclass shows its own title while sharing
        // this entity.
        return getBlockState().getBlock().getName();
    }

    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Player player) {
        return new MapTraderScreenHandler(syncId, playerInventory, inventory);
    }

    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
        super.saveAdditional(nbt, registryLookup);
        ContainerHelper.saveAllItems(nbt, inventory.getItems(), registryLookup);
        // A table loaded from disk is built from the type's factory, not the block's
        // newBlockEntity, so the dimension list is saved with it.
        ListTag dimensions = new ListTag();
        // Each dimension id is stored as a string tag, in list order.
        allowedDimensions.forEach(dimension -> dimensions.add(StringTag.valueOf(dimension)));
        nbt.put("AllowedDimensions", dimensions);
    }

    @Override
    protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
        super.loadAdditional(nbt, registryLookup);
        ContainerHelper.loadAllItems(nbt, inventory.getItems(), registryLookup);
        // A save without the key leaves the current list unchanged, which is empty for a fresh
        // entity.
        if (nbt.contains("AllowedDimensions")) {
            allowedDimensions = nbt.getList("AllowedDimensions", Tag.TAG_STRING).stream().map(Tag::getAsString).toList();
        }
    }
}
