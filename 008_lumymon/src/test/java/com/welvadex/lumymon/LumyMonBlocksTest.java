/*
 * Tests the block entities as a player meets them: the Stark forge smelting with lava, the
 * apricorn box as a held item and as a placed block, the Kanto cartography table making maps, the
 * Arceus pedestal ritual and its countdown across a save and load, the statues and the space-time
 * altar, and the drops from breaking holders. Players act through useOn, use and menu clicks, and
 * server ticks are advanced explicitly, so every timing asserted is a tick count. Each test builds
 * at its own coordinates in the overworld or the origin dimension.
 */
package com.welvadex.lumymon;

import static com.welvadex.lumymon.LumyMonJobsTest.use;
import static com.welvadex.lumymon.LumyMonJobsTest.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.welvadex.lumymon.block.ModBlocks;
import com.welvadex.lumymon.block.custom.ArceusPedestal;
import com.welvadex.lumymon.block.custom.PokemonStatue;
import com.welvadex.lumymon.block.custom.SpaceTimeAltar;
import com.welvadex.lumymon.block.custom.StarkForge;
import com.welvadex.lumymon.block.entity.ModBlockEntities;
import com.welvadex.lumymon.block.entity.custom.ApricornBoxEntity;
import com.welvadex.lumymon.block.entity.custom.ArceusPedestalEntity;
import com.welvadex.lumymon.block.entity.custom.SpaceTimeAltarEntity;
import com.welvadex.lumymon.item.ModItems;
import com.welvadex.lumymon.world.ModDimensions;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.MapDecorations;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.othermods.MegaShowdownMod;

/** One test per job of the block-entity sets, as a player using blocks, items and menu slots. */
class LumyMonBlocksTest {
    /**
     * Runs once before any test, so Host.level, Host.server and the mod's registered blocks are
     * ready.
     */
    @BeforeAll
    static void load() { Host.load(); }

    /** A player standing at pos in level, looking along yRot (0 south, 90 west), with an empty main hand. */
    static ServerPlayer player(String name, ServerLevel level, BlockPos pos, float yRot) {
        ServerPlayer p = Host.addPlayer(name);
        p.teleportTo(level, pos.getX(), pos.getY(), pos.getZ(), yRot, 0);
        // The hand starts empty so that using a block opens or takes from it rather than placing a
        // held item.
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        return p;
    }

    /**
     * Each number is a menu slot index, not a player inventory index, and the slots are
     * quick-moved one after another in the order given.
     */
    static void shiftClick(ServerPlayer p, int... slots) {
        for (int slot : slots) p.containerMenu.clicked(slot, 0, ClickType.QUICK_MOVE, p);
    }

    @Test
    void starkForgeSmeltsAMagmaticClusterWithLavaAndIsLitWhileBurning() {
        BlockPos pos = new BlockPos(3000, 64, 2);
        Host.level().setBlock(pos, ModBlocks.STARK_FORGE.defaultBlockState(), 3);
        ServerPlayer p = player("Smith", Host.level(), pos.north(), 0);
        // With the forge's three slots first (0 input, 1 fuel, 2 output), inventory 9 is menu slot
        // 3 and inventory 10 is menu slot 4.
        p.getInventory().setItem(9, new ItemStack(ModItems.MAGMATIC_CLUSTER));
        p.getInventory().setItem(10, new ItemStack(Items.LAVA_BUCKET));
        useOn(p, pos);
        shiftClick(p, 3, 4); // inventory 9 and 10: the cluster goes to the input, the lava to the fuel slot
        AbstractContainerMenu menu = p.containerMenu;
        assertTrue(menu.getSlot(1).getItem().is(Items.LAVA_BUCKET));

        // A single tick lights the forge and burns the lava bucket, which leaves an empty bucket
        // in the fuel slot.
        Host.tick(1);
        assertTrue(Host.level().getBlockState(pos).getValue(StarkForge.LIT));
        assertTrue(menu.getSlot(1).getItem().is(Items.BUCKET));
        // Two hundred ticks in all turn the cluster into a magma stone, and the forge is still lit
        // once the input is empty.
        Host.tick(199);
        assertTrue(menu.getSlot(2).getItem().is(ModItems.MAGMA_STONE));
        assertTrue(menu.getSlot(0).getItem().isEmpty());
        assertTrue(Host.level().getBlockState(pos).getValue(StarkForge.LIT));
    }

    @Test
    void apricornBoxFromTheHandTakesOnlyApricornsLocksItsSlotAndKeepsThemWhenPlaced() {
        BlockPos floor = new BlockPos(3100, 63, 0);
        Host.level().setBlock(floor, Blocks.STONE.defaultBlockState(), 3);
        ServerPlayer p = player("Gatherer", Host.level(), floor.north(), 0);
        p.getInventory().setItem(9, new ItemStack(CobblemonItems.RED_APRICORN, 5));
        p.getInventory().setItem(10, new ItemStack(Items.DIAMOND));
        // The stack in hand after the use is kept so the test can later check it was never moved
        // or replaced.
        use(p, ModItems.APRICORN_BOX);
        ItemStack box = p.getMainHandItem();
        // Inventory 9 at menu 14 and the hotbar start at 41 fit a layout of 14 box slots, then the
        // 27 main slots, then the hotbar.
        shiftClick(p, 14, 15); // inventory 9 and 10
        // Clicking the box's own slot must not pick it up: nothing is carried afterwards and the
        // hand still holds the very same stack.
        p.containerMenu.clicked(41, 0, ClickType.PICKUP, p); // the box's own hotbar slot
        assertEquals(5, p.containerMenu.getSlot(0).getItem().getCount());
        // The diamond is refused by the box and stays in inventory 10.
        assertTrue(p.getInventory().getItem(10).is(Items.DIAMOND));
        assertTrue(p.containerMenu.getCarried().isEmpty());
        assertSame(box, p.getMainHandItem());
        p.closeContainer();

        // Using the box item on the floor places it above, and the block entity keeps the five
        // apricorns the item held.
        useOn(p, floor);
        ApricornBoxEntity placed = (ApricornBoxEntity) Host.level().getBlockEntity(floor.above());
        assertEquals(5, placed.getInventory().getItem(0).getCount());
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // With an empty hand, using the placed box opens its menu with the apricorns in slot 0.
        useOn(p, floor.above());
        assertTrue(p.containerMenu.getSlot(0).getItem().is(CobblemonItems.RED_APRICORN));
    }

    @Test
    void kantoTableTurnsAnOverworldLocatorIntoAMapToItsStructureAndRefusesANetherOne() {
        ServerLevel level = Host.level();
        BlockPos gym = new BlockPos(3500, 70, 900), pos = new BlockPos(3200, 64, 0);
        // The cobbleverse:brock structure is placed at 3500, 70, 900 so the table has a structure
        // to locate.
        level.getChunkSource().getGenerator().placeStructure(level.registryAccess().registryOrThrow(Registries.STRUCTURE)
                .getHolder(ResourceKey.create(Registries.STRUCTURE, ResourceLocation.parse("cobbleverse:brock"))).orElseThrow(), gym);
        level.setBlock(pos, ModBlocks.KANTO_CARTOGRAPHY_TABLE.defaultBlockState(), 3);
        ServerPlayer p = player("Cartographer", level, pos.north(), 0);
        p.getInventory().setItem(9, new ItemStack(ModItems.ONYX_STONE));
        p.getInventory().setItem(10, new ItemStack(ModItems.CINNABAR_GLASSES));
        useOn(p, pos);
        // Menu 3 is inventory 10 (the Nether locator) and menu 2 is inventory 9 (the overworld
        // one); only the overworld locator is accepted into the table.
        shiftClick(p, 3, 2); // the Nether locator stays in inventory 10, the overworld one goes in
        assertTrue(p.getInventory().getItem(10).is(ModItems.CINNABAR_GLASSES));
        // One tick is enough for the table to turn the locator into a map.
        Host.tick(1);
        // Shift-clicking the map slot sends the map to the player; it is expected in inventory 8,
        // the last hotbar slot.
        shiftClick(p, 1);

        ItemStack map = p.getInventory().getItem(8);
        assertTrue(map.is(Items.FILLED_MAP));
        // The locator has been used up.
        assertTrue(p.containerMenu.getSlot(0).getItem().isEmpty());
        // The first decoration is taken as the target; it must sit at the structure's x and z with
        // the lumymon:ground_gym type.
        MapDecorations.Entry target = map.get(DataComponents.MAP_DECORATIONS).decorations().values().iterator().next();
        assertEquals(List.of(3500.0, 900.0, "lumymon:ground_gym"), List.of(target.x(), target.z(), target.type().unwrapKey().orElseThrow().location().toString()));
        assertEquals(7, map.get(DataComponents.CUSTOM_MODEL_DATA).value());
        assertEquals("Brock", map.get(DataComponents.ITEM_NAME).getString());
    }

    /** The 18 pedestals in a row four blocks south of the anchor. */
    static List<BlockPos> pedestalsAround(BlockPos anchor) {
        // Offsets i - 9 run x from 9 blocks west to 8 blocks east of the anchor, all four blocks
        // south: i = 0 gives (-9, 0, 4) and i = 17 gives (8, 0, 4).
        return IntStream.range(0, 18).mapToObj(i -> anchor.offset(i - 9, 0, 4)).toList();
    }

    /** An anchor and its 18 pedestals in the level, each given its plate by a new player standing by the anchor. */
    static ServerPlayer platesOnPedestalsAround(ServerLevel origin, BlockPos anchor, String name) {
        origin.setBlock(anchor, ModBlocks.SUMMON_ANCHOR.defaultBlockState(), 3);
        List<BlockPos> pedestals = pedestalsAround(anchor);
        pedestals.forEach(pos -> origin.setBlock(pos, ModBlocks.ARCEUS_PEDESTAL.defaultBlockState(), 3));
        // The player stands one block south of the anchor while placing the plates.
        ServerPlayer p = player(name, origin, anchor.south(), 0);
        for (int i = 0; i < 18; i++) {
            // Pedestal i gets the plate at index i of the plate list.
            p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(MegaShowdownMod.PLATES.get(i)));
            useOn(p, pedestals.get(i));
        }
        return p;
    }

    @Test
    void platesOnEighteenPedestalsAroundAnAnchorLockThemCountDownAndSpawnArceus() {
        ServerLevel origin = Host.server().getLevel(ModDimensions.ORIGIN_KEY);
        BlockPos anchor = new BlockPos(0, 80, 0);
        ServerPlayer p = platesOnPedestalsAround(origin, anchor, "Pilgrim");
        List<BlockPos> pedestals = pedestalsAround(anchor);
        ArceusPedestalEntity first = (ArceusPedestalEntity) origin.getBlockEntity(pedestals.get(0));
        // Once all 18 plates are in place, every pedestal is locked.
        assertTrue(pedestals.stream().allMatch(pos -> ((ArceusPedestalEntity) origin.getBlockEntity(pos)).isLocked()));
        useOn(p, pedestals.get(0)); // an empty hand cannot take a locked plate back
        assertSame(MegaShowdownMod.PLATES.get(0), first.getItem(0).getItem());

        AABB around = new AABB(anchor).inflate(3);
        // Nothing has spawned after 99 ticks and Arceus appears on the 100th, so the countdown
        // lasts exactly 100 ticks from the last plate.
        Host.tick(99);
        assertTrue(origin.getEntitiesOfClass(PokemonEntity.class, around).isEmpty());
        Host.tick(1);
        assertEquals("Arceus", origin.getEntitiesOfClass(PokemonEntity.class, around).get(0).getPokemon().getSpecies().getName());
        // After the spawn the first pedestal is empty and unlocked, and its HAS_ITEM state is
        // cleared.
        assertTrue(first.isEmpty() && !first.isLocked() && !origin.getBlockState(pedestals.get(0)).getValue(ArceusPedestal.HAS_ITEM));
    }

    @Test
    void aRitualCountdownCutByAReloadStillEndsAndFreesThePedestals() {
        ServerLevel origin = Host.server().getLevel(ModDimensions.ORIGIN_KEY);
        BlockPos anchor = new BlockPos(200, 80, 0);
        platesOnPedestalsAround(origin, anchor, "Returner");
        List<BlockPos> pedestals = pedestalsAround(anchor);
        // Half of the 100-tick countdown passes before the reload.
        Host.tick(50);
        for (BlockPos pos : pedestals) { // the chunk is saved and loaded again mid-countdown
            // Each pedestal's block entity is saved and replaced by a new one loaded from that
            // tag, so the countdown must live in the saved data.
            CompoundTag saved = origin.getBlockEntity(pos).saveWithFullMetadata(RegistryAccess.EMPTY);
            origin.setBlockEntity(BlockEntity.loadStatic(pos, origin.getBlockState(pos), saved, RegistryAccess.EMPTY));
        }

        // The remaining 50 ticks finish the countdown as if no reload had happened, freeing every
        // pedestal and spawning Arceus.
        Host.tick(50);
        assertTrue(pedestals.stream().map(pos -> (ArceusPedestalEntity) origin.getBlockEntity(pos)).allMatch(ped -> ped.isEmpty() && !ped.isLocked()));
        assertEquals("Arceus", origin.getEntitiesOfClass(PokemonEntity.class, new AABB(anchor).inflate(3)).get(0).getPokemon().getSpecies().getName());
    }

    @Test
    void statuesFaceThePlayerWhoPlacesThemAndTheAltarHoldsTheOrbItsRendererDraws() {
        ServerLevel level = Host.level();
        // Looking west (yRot 90), the player places each statue facing EAST, back toward the
        // player.
        ServerPlayer p = player("Sculptor", level, new BlockPos(3310, 64, 0), 90); // looking west
        List<Block> statues = List.of(ModBlocks.PALKIA_STATUE, ModBlocks.DIALGA_STATUE, ModBlocks.ORIGIN_DIALGA_STATUE,
                ModBlocks.ORIGIN_PALKIA_STATUE, ModBlocks.REGIGIGAS_STATUE);
        List<BlockEntityType<?>> types = List.of(ModBlockEntities.PALKIA_STATUE_ENTITY, ModBlockEntities.DIALGA_STATUE_ENTITY,
                ModBlockEntities.ORIGIN_DIALGA_STATUE_ENTITY, ModBlockEntities.ORIGIN_PALKIA_STATUE_ENTITY, ModBlockEntities.REGIGIGAS_STATUE_ENTITY);
        // The loop runs one step past the statues: for i = 5 it places the space-time altar on the
        // floor at z = 10, which is the block 3300, 64, 10 used below.
        for (int i = 0; i <= statues.size(); i++) {
            BlockPos floor = new BlockPos(3300, 63, i * 2);
            level.setBlock(floor, Blocks.STONE.defaultBlockState(), 3);
            p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack((i < statues.size() ? statues.get(i) : ModBlocks.SPACE_TIME_ALTAR).asItem()));
            useOn(p, floor);
            if (i < statues.size()) {
                assertEquals(Direction.EAST, level.getBlockState(floor.above()).getValue(PokemonStatue.FACING));
                assertSame(types.get(i), level.getBlockEntity(floor.above()).getType());
            }
        }

        BlockPos altar = new BlockPos(3300, 64, 10);
        // Two diamonds, so that one becoming the orb shows as a count of 1.
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND, 2));
        useOn(p, altar);
        assertEquals(1, p.getMainHandItem().getCount());
        assertTrue(level.getBlockState(altar).getValue(SpaceTimeAltar.HAS_ORB));
        // A separate entity loaded from the update packet's tag must hold the diamond, so the orb
        // is carried in that packet.
        SpaceTimeAltarEntity onClient = new SpaceTimeAltarEntity(altar, level.getBlockState(altar));
        onClient.loadWithComponents(((ClientboundBlockEntityDataPacket) level.getBlockEntity(altar).getUpdatePacket()).tag(), RegistryAccess.EMPTY);
        assertTrue(onClient.getItem(0).is(Items.DIAMOND));

        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // An empty hand takes the orb back and clears HAS_ORB.
        useOn(p, altar);
        assertTrue(p.getMainHandItem().is(Items.DIAMOND));
        assertFalse(level.getBlockState(altar).getValue(SpaceTimeAltar.HAS_ORB));
    }

    @Test
    void aBrokenPedestalOrAltarDropsThePlateOrItemItHolds() {
        ServerLevel level = Host.level();
        BlockPos pedestal = new BlockPos(3400, 64, 0), altar = pedestal.offset(2, 0, 0);
        level.setBlock(pedestal, ModBlocks.ARCEUS_PEDESTAL.defaultBlockState(), 3);
        level.setBlock(altar, ModBlocks.SPACE_TIME_ALTAR.defaultBlockState(), 3);
        ServerPlayer p = player("Wrecker", level, pedestal.north(), 0);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(MegaShowdownMod.PLATES.get(1)));
        useOn(p, pedestal);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND));
        useOn(p, altar);
        p.gameMode.destroyBlock(pedestal);
        p.gameMode.destroyBlock(altar);
        // The box around the pedestal reaches the altar two blocks east; the assertion expects the
        // plate before the diamond.
        assertEquals(List.of(MegaShowdownMod.PLATES.get(1), Items.DIAMOND), level.getEntitiesOfClass(ItemEntity.class, new AABB(pedestal).inflate(4))
                .stream().map(e -> e.getItem().getItem()).toList());
    }

    @Test
    void forgeKeepsItsLavaWithoutARecipeTableKeepsALocatorWithNoStructureAndPedestalsRefuseADuplicatePlate() {
        ServerLevel level = Host.level();
        BlockPos forge = new BlockPos(3000, 64, 20), table = forge.offset(3, 0, 0), anchor = forge.offset(0, 0, 6);
        level.setBlock(forge, ModBlocks.STARK_FORGE.defaultBlockState(), 3);
        ServerPlayer p = player("Tinkerer", level, forge.north(), 0);
        p.getInventory().setItem(9, new ItemStack(Items.LAVA_BUCKET));
        useOn(p, forge);
        // The diamond is put in the input slot by clicking with it carried; the forge is then left
        // with no recipe to run.
        p.containerMenu.setCarried(new ItemStack(Items.DIAMOND));
        p.containerMenu.clicked(0, 0, ClickType.PICKUP, p);
        // Menu 3 is inventory 9, so the lava bucket goes to the fuel slot.
        shiftClick(p, 3);
        Host.tick(3);
        // With no recipe, three ticks leave the lava unburned and the forge unlit.
        assertTrue(p.containerMenu.getSlot(1).getItem().is(Items.LAVA_BUCKET));
        assertFalse(level.getBlockState(forge).getValue(StarkForge.LIT));

        level.setBlock(table, ModBlocks.KANTO_CARTOGRAPHY_TABLE.defaultBlockState(), 3);
        p.getInventory().setItem(9, new ItemStack(ModItems.CERULEAN_STAR)); // its structure is not in the data
        useOn(p, table);
        // Menu 2 is inventory 9 on the table, which moves the star into the locator slot.
        shiftClick(p, 2);
        Host.tick(1);
        // After a tick the star is still in the locator slot and no map has been made.
        assertTrue(p.containerMenu.getSlot(0).getItem().is(ModItems.CERULEAN_STAR));
        assertTrue(p.containerMenu.getSlot(1).getItem().isEmpty());

        level.setBlock(anchor, ModBlocks.SUMMON_ANCHOR.defaultBlockState(), 3);
        level.setBlock(anchor.east(), ModBlocks.ARCEUS_PEDESTAL.defaultBlockState(), 3);
        level.setBlock(anchor.west(), ModBlocks.ARCEUS_PEDESTAL.defaultBlockState(), 3);
        // Two copies of plate 0 are held; the second pedestal refuses the duplicate, so only one
        // is taken.
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(MegaShowdownMod.PLATES.get(0), 2));
        useOn(p, anchor.east());
        useOn(p, anchor.west());
        assertEquals(1, p.getMainHandItem().getCount());
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // With a single plate nothing is locked, so an empty hand takes the plate back and
        // HAS_ITEM is cleared.
        useOn(p, anchor.east());
        assertSame(MegaShowdownMod.PLATES.get(0), p.getMainHandItem().getItem());
        assertFalse(level.getBlockState(anchor.east()).getValue(ArceusPedestal.HAS_ITEM));
    }
}
