/*
 * Registers the mod's two blocks, their block items and their block entity types through deferred
 * registers, then connects everything to the mod event bus. The constructor runs once at mod load.
 * It attaches the three registers, the capability and creative-tab listeners, and the COMMON
 * config. Each block entity reaches its neighbours through one capability: the dynamo's energy
 * field as an energy store, and the magnet's inventory as an item handler. The nested Config holds
 * tuning values that the dynamo block entity reads through get() whenever it computes output or
 * moves energy.
 */
package com.jalvera.cobbledynamo;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod id here must match MODID, which is the namespace for every registered entry and for
 * id().
 */
@Mod("cobbledynamo")
public final class CobbleDynamo {

    public static final String MODID = "cobbledynamo";

    /**
     * Entries added to these three registers are only created after the registers are attached to
     * the mod bus in the constructor.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MODID);

    /**
     * Light emission is derived from the block's LIT property. It gives level 8 while lit and 0
     * otherwise, and the block entity's ticker keeps LIT in sync with occupancy.
     */
    public static final DeferredBlock<CobbleDynamoBlock> DYNAMO_BLOCK = BLOCKS.register("cobble_dynamo",
            () -> new CobbleDynamoBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .strength(3.5F)
                    .requiresCorrectToolForDrops()
                    .lightLevel(s -> s.getValue(CobbleDynamoBlock.LIT) ? 8 : 0)));
    /**
     * The supplier runs during item registration, which happens after blocks are registered, so
     * DYNAMO_BLOCK.get() resolves here.
     */
    public static final DeferredItem<BlockItem> DYNAMO_ITEM =
            ITEMS.register("cobble_dynamo", () -> new BlockItem(DYNAMO_BLOCK.get(), new Item.Properties()));
    /**
     * The type is bound to the single dynamo block, and its factory is the block entity's (pos,
     * state) constructor. build(null) passes no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CobbleDynamoBlockEntity>> DYNAMO_BE =
            BLOCK_ENTITIES.register("cobble_dynamo",
                    () -> BlockEntityType.Builder.of(CobbleDynamoBlockEntity::new, DYNAMO_BLOCK.get()).build(null));

    /**
     * Same shape as the dynamo block, but with a metal map colour and light level 6 while LIT.
     */
    public static final DeferredBlock<CobbleMagnetBlock> MAGNET_BLOCK = BLOCKS.register("cobble_magnet",
            () -> new CobbleMagnetBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(3.5F)
                    .requiresCorrectToolForDrops()
                    .lightLevel(s -> s.getValue(CobbleMagnetBlock.LIT) ? 6 : 0)));
    public static final DeferredItem<BlockItem> MAGNET_ITEM =
            ITEMS.register("cobble_magnet", () -> new BlockItem(MAGNET_BLOCK.get(), new Item.Properties()));
    /**
     * The magnet block entity type is bound only to MAGNET_BLOCK, mirroring DYNAMO_BE.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CobbleMagnetBlockEntity>> MAGNET_BE =
            BLOCK_ENTITIES.register("cobble_magnet",
                    () -> BlockEntityType.Builder.of(CobbleMagnetBlockEntity::new, MAGNET_BLOCK.get()).build(null));

    public CobbleDynamo(IEventBus modBus, ModContainer modContainer) {
        // Without these three calls the deferred holders above would never be filled, and any
        // get() on them would fail.
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        modBus.addListener(this::registerCapabilities);
        modBus.addListener(this::addToCreativeTab);
        // Attaching SPEC here makes the Config values loadable; their get() results come from the
        // COMMON config file.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    /**
     * Both providers ignore the side argument, so each capability is offered on all six faces.
     * Each cast matches the type the provider is registered for.
     */
    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, DYNAMO_BE.get(),
                (be, side) -> ((CobbleDynamoBlockEntity) be).energy);
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, MAGNET_BE.get(),
                (be, side) -> ((CobbleMagnetBlockEntity) be).inventory);
    }

    private void addToCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // Both items are added only to the vanilla functional-blocks tab; every other tab is left
        // untouched.
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(DYNAMO_ITEM.get());
            event.accept(MAGNET_ITEM.get());
        }
    }

    /**
     * Builds a ResourceLocation in this mod's namespace; for example, id("x") gives
     * cobbledynamo:x.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }

    /**
     * Every field is assigned once in the static block below. SPEC is built last, so it includes
     * all the values defined before it.
     */
    public static final class Config {
        public static final ModConfigSpec SPEC;

        /**
         * The dynamo group turns type, level and friendship into FE per tick. The buffer and
         * transfer limits cap storage and output per neighbour.
         */
        public static final ModConfigSpec.IntValue BASE_FE;
        public static final ModConfigSpec.DoubleValue LEVEL_SCALING;
        public static final ModConfigSpec.DoubleValue SECONDARY_FACTOR;
        public static final ModConfigSpec.DoubleValue NONELECTRIC_FACTOR;
        public static final ModConfigSpec.DoubleValue FRIENDSHIP_BONUS;
        public static final ModConfigSpec.IntValue BUFFER;
        public static final ModConfigSpec.IntValue MAX_TRANSFER;
        public static final ModConfigSpec.BooleanValue FAINTED_NOTHING;

        /**
         * The magnet group sets pull radius, pull speed and item buffering.
         */
        public static final ModConfigSpec.DoubleValue BASE_RADIUS;
        public static final ModConfigSpec.DoubleValue RADIUS_PER_LEVEL;
        public static final ModConfigSpec.DoubleValue PULL_SPEED;
        public static final ModConfigSpec.IntValue BUFFER_SLOTS;
        public static final ModConfigSpec.IntValue MAX_ITEMS_PUSHED_PER_TICK;
        public static final ModConfigSpec.BooleanValue FAINTED_INACTIVE;

        static {
            // Each defineInRange takes a key, a default, then a minimum and a maximum.
            ModConfigSpec.Builder b = new ModConfigSpec.Builder();

            // push and pop nest the following keys under a "dynamo" section; the magnet keys go
            // under "magnet".
            b.push("dynamo");
            BASE_FE = b.comment("Base FE/tick for an Electric-primary Pokemon at level 1 with neutral friendship.")
                    .defineInRange("baseFePerTick", 40, 0, 1_000_000);
            // With the default 0.02, the level multiplier is 1 + level * 0.02, so level 50 gives
            // 2.0.
            LEVEL_SCALING = b.comment("Extra output per Pokemon level, as a fraction of base. 0.02 = +2%/level (so +100% at level 50).")
                    .defineInRange("levelScaling", 0.02, 0.0, 10.0);
            SECONDARY_FACTOR = b.comment("Output multiplier when Electric is the Pokemon's SECONDARY type instead of primary.")
                    .defineInRange("secondaryTypeFactor", 0.5, 0.0, 1.0);
            NONELECTRIC_FACTOR = b.comment("Output multiplier for Pokemon with no Electric typing at all. 0 = they produce nothing.")
                    .defineInRange("nonElectricFactor", 0.0, 0.0, 1.0);
            // Friendship scales linearly. At the default 0.4, friendship 255 multiplies output by
            // 1.4 and friendship 0 by 1.0.
            FRIENDSHIP_BONUS = b.comment("Max extra output from friendship, as a fraction of base, reached at 255 friendship. 0.4 = up to +40%.")
                    .defineInRange("friendshipBonus", 0.4, 0.0, 10.0);
            BUFFER = b.comment("Internal FE buffer capacity.")
                    .defineInRange("energyBufferCapacity", 8000, 0, Integer.MAX_VALUE);
            // The dynamo's extractEnergy applies this cap to every extraction, whether from its
            // own push loop or from a neighbour pulling.
            MAX_TRANSFER = b.comment("Max FE/tick pushed to each adjacent machine.")
                    .defineInRange("maxTransferPerTick", 400, 0, Integer.MAX_VALUE);
            FAINTED_NOTHING = b.comment("If true, a fainted Pokemon produces no energy until healed and re-inserted.")
                    .define("faintedProducesNothing", true);
            b.pop();

            b.push("magnet");
            // By the stated per-level rate, radius grows as base + level * 0.04, so level 50 adds
            // 2 blocks to the 4-block default.
            BASE_RADIUS = b.comment("Base pull radius in blocks for a level 1 Magnemite/Magneton/Magnezone.")
                    .defineInRange("baseRadius", 4.0, 0.0, 64.0);
            RADIUS_PER_LEVEL = b.comment("Extra pull radius per Pokemon level. 0.04 = +2 blocks radius at level 50.")
                    .defineInRange("radiusPerLevel", 0.04, 0.0, 4.0);
            // The minimum of 0.01 keeps the pull from being set to zero.
            PULL_SPEED = b.comment("How strongly items get nudged toward the block each tick (velocity fraction of the remaining distance).")
                    .defineInRange("pullSpeed", 0.14, 0.01, 1.0);
            // Limited to 1 to 54 slots.
            BUFFER_SLOTS = b.comment("Internal item buffer size before it needs to push out to a neighbor.")
                    .defineInRange("bufferSlots", 9, 1, 54);
            MAX_ITEMS_PUSHED_PER_TICK = b.comment("Max stacks pushed to each adjacent inventory per tick.")
                    .defineInRange("maxItemsPushedPerTick", 4, 1, 64);
            FAINTED_INACTIVE = b.comment("If true, a fainted Magnet-line Pokemon stops pulling items until healed and re-inserted.")
                    .define("faintedInactive", true);
            b.pop();

            // Building the spec freezes the layout; values defined after this call would not be
            // part of SPEC.
            SPEC = b.build();
        }
    }
}
