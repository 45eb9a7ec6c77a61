/*
 * Drives the dynamo and magnet end to end on a loaded server level. Players with Cobblemon parties
 * right-click placed machines and pick a party member from the pending picker; then the level is
 * ticked and the machines' energy and item capabilities are read. A pick needs the picker that a
 * right-click opened, so use must come before select. All tests share one level and the neighbour
 * fixture's position maps, so each keeps to its own column of blocks.
 */
package com.jalvera.cobbledynamo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.callback.PartySelectCallbacks;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Each test uses its own players and its own machines at its own x (10 apart, beyond a magnet's reach of its neighbours). */
class CobbleDynamoTest {
    /**
     * This field is shared by every test and set once in load before the first test runs.
     */
    static ServerLevel level;

    @BeforeAll
    static void load() {
        Host.load();
        level = Host.level();
    }

    /**
     * The level and friendship set here are the inputs to the FE rates and magnet radii that the
     * tests work out.
     */
    static Pokemon mon(String species, int lvl, int friendship) {
        Pokemon p = new Pokemon();
        p.setSpecies(PokemonSpecies.getByName(species));
        p.setLevel(lvl);
        p.setFriendship(friendship, false);
        return p;
    }

    static ServerPlayer player(String name, Pokemon... party) {
        ServerPlayer player = Host.addPlayer(name);
        // Party order follows argument order, and the picker indexes in the tests rely on it.
        for (Pokemon p : party) Cobblemon.INSTANCE.getStorage().getParty(player).add(p);
        return player;
    }

    static List<UUID> party(ServerPlayer player) {
        List<UUID> out = new ArrayList<>();
        // This collects UUIDs, so the tests compare identity and order of party members rather
        // than equality of objects.
        Cobblemon.INSTANCE.getStorage().getParty(player).forEach(p -> out.add(p.getUuid()));
        return out;
    }

    static BlockPos place(Block block, int x) {
        BlockPos pos = new BlockPos(x, 64, 0);
        // Flag 3 updates neighbours and clients, as a normal placement does.
        level.setBlock(pos, block.defaultBlockState(), 3);
        return pos;
    }

    /** Right-click with an empty hand. */
    static void use(ServerPlayer player, BlockPos pos) {
        // The hit is the block's centre on its top face with an empty main hand, so the block's
        // empty-hand use path handles the click.
        player.gameMode.useItemOn(player, level, ItemStack.EMPTY, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /** Right-click, then pick the party member at index in Cobblemon's picker. */
    static void feed(ServerPlayer player, BlockPos pos, int index) {
        use(player, pos);
        // The test fails here if the picker refuses the index, rather than at a later assertion
        // about the machine.
        assertTrue(PartySelectCallbacks.INSTANCE.pending(player).select(index));
    }

    /**
     * This reads only the newest message and throws if the player has received none.
     */
    static String told(ServerPlayer player) { return player.receivedMessages().getLast().getString(); }

    /**
     * The capability is looked up on each call rather than cached, so a block entity replaced by a
     * reload is still the one read.
     */
    static IEnergyStorage energy(BlockPos pos) { return level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, Direction.UP); }

    @Test
    void dynamoTakesThePickedPokemonFromThePartyAndTellsItsRate() {
        Pokemon pikachu = mon("pikachu", 50, 255);
        ServerPlayer ash = player("Ash", mon("eevee", 5, 0), pikachu);
        BlockPos pos = place(CobbleDynamo.DYNAMO_BLOCK.get(), 0);
        use(ash, pos);
        PartySelectCallbacks.Picker picker = PartySelectCallbacks.INSTANCE.pending(ash);
        // Both members are offered, Eevee included, so the dynamo's picker does not filter by
        // type; index 1 is the Pikachu.
        assertEquals(2, picker.choices.size());
        picker.select(1);
        // Feeding moves the chosen member out of the party.
        assertFalse(party(ash).contains(pikachu.getUuid()));
        CobbleDynamoBlockEntity be = (CobbleDynamoBlockEntity) level.getBlockEntity(pos);
        // Ownership is visible to the test only in the saved tag, under the key owner.
        assertEquals(ash.getUUID(), be.saveWithoutMetadata(level.registryAccess()).getUUID("owner"));
        // 40 base x 1 (Electric primary) x (1 + 50 x 0.02) x (1 + 0.4 at friendship 255)
        assertTrue(told(ash).endsWith("powering the dynamo — 112 FE/t."), told(ash));
    }

    @Test
    void dynamoMakesEnergyThatNeighboursReceiveAndOthersExtract() {
        BlockPos pos = place(CobbleDynamo.DYNAMO_BLOCK.get(), 10);
        feed(player("Misty", mon("pikachu", 50, 255)), pos, 0);
        // Five ticks at 112 FE/t store 560.
        Host.tick(5);
        assertEquals(560, energy(pos).getEnergyStored());
        assertTrue(level.getBlockState(pos).getValue(CobbleDynamoBlock.LIT));
        // The dynamo refuses incoming energy.
        assertEquals(0, energy(pos).receiveEnergy(100, false));
        // Extraction is capped at 400 per call, which leaves 160 of the 560.
        assertEquals(400, energy(pos).extractEnergy(1000, false));
        BlockPos battery = pos.relative(Direction.EAST);
        level.setBlock(battery, NeighbourMachines.BATTERY.get().defaultBlockState(), 3);
        // In one tick the dynamo makes another 112 and pushes all 272 into the battery beside it,
        // which empties its buffer.
        Host.tick(1);
        assertEquals(160 + 112, NeighbourMachines.BATTERIES.get(battery).stored);
        assertEquals(0, energy(pos).getEnergyStored());
    }

    @Test
    void dynamoRateFollowsTypeAndFaintingAndTheBufferIsCapped() {
        Pokemon fainted = mon("pikachu", 50, 255);
        fainted.setCurrentHealth(0);
        // Every feed picks index 0 because each feed removes the member it took: Chinchou first,
        // then Eevee, then the fainted Pikachu.
        ServerPlayer brock = player("Brock", mon("chinchou", 50, 255), mon("eevee", 50, 255), fainted);
        List<Integer> rates = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            BlockPos pos = place(CobbleDynamo.DYNAMO_BLOCK.get(), 20 + 10 * i);
            feed(brock, pos, 0);
            rates.add(((CobbleDynamoBlockEntity) level.getBlockEntity(pos)).currentRate());
        }
        // Chinchou's Electric secondary type gives 40 x 0.5 x 2 x 1.4 = 56; Eevee, which is not
        // Electric, and the fainted Pikachu both give 0.
        assertEquals(List.of(56, 0, 0), rates);
        assertTrue(told(brock).contains("0 FE/t"));
        // 150 ticks at 56 FE/t would make 8400, so a reading of 8000 shows the buffer cap.
        Host.tick(150);
        assertEquals(8000, energy(new BlockPos(20, 64, 0)).getEnergyStored());
    }

    @Test
    void onlyTheOwnerTakesTheDynamosPokemonBackAndBreakingReturnsIt() {
        Pokemon pikachu = mon("pikachu", 30, 0);
        ServerPlayer owner = player("Erika", pikachu);
        ServerPlayer other = player("Koga");
        BlockPos pos = place(CobbleDynamo.DYNAMO_BLOCK.get(), 60);
        feed(owner, pos, 0);
        // A stranger's click is refused before any picker opens.
        use(other, pos);
        assertTrue(told(other).startsWith("This dynamo isn't yours"));
        assertNull(PartySelectCallbacks.INSTANCE.pending(other));
        // The owner's click returns the Pokémon directly, with no picker.
        use(owner, pos);
        assertEquals(List.of(pikachu.getUuid()), party(owner));
        assertFalse(((CobbleDynamoBlockEntity) level.getBlockEntity(pos)).hasPokemon());
        feed(owner, pos, 0);
        // Breaking by another player still returns the Pokémon to the owner's party, not to the
        // breaker's.
        other.gameMode.destroyBlock(pos);
        assertEquals(List.of(pikachu.getUuid()), party(owner));
        assertTrue(told(owner).endsWith("returned from a broken dynamo."));
    }

    @Test
    void aFullPartyKeepsThePokemonInTheBlockAndALatePickFindsItPowered() {
        ServerPlayer sabrina = player("Sabrina", mon("pikachu", 10, 0));
        ServerPlayer blaine = player("Blaine", mon("pikachu", 10, 0));
        BlockPos pos = place(CobbleDynamo.DYNAMO_BLOCK.get(), 70);
        // The first player's picker stays pending while the second fills the dynamo, so the late
        // pick must be refused and must leave that party unchanged.
        use(sabrina, pos);
        feed(blaine, pos, 0);
        PartySelectCallbacks.INSTANCE.pending(sabrina).select(0);
        assertEquals("The dynamo is already powered.", told(sabrina));
        assertEquals(1, party(sabrina).size());
        // The second player fed their only member, so six Eevee fill the party.
        for (int i = 0; i < 6; i++) Cobblemon.INSTANCE.getStorage().getParty(blaine).add(mon("eevee", 1, 0));
        use(blaine, pos);
        assertEquals("Your party is full - free a slot first.", told(blaine));
        // With no free slot, the Pokémon stays in the block.
        assertTrue(((CobbleDynamoBlockEntity) level.getBlockEntity(pos)).hasPokemon());
    }

    @Test
    void magnetTakesOnlyTheMagnemiteLineAndPullsDropsIntoItsBufferForHoppersAndNeighbours() {
        ServerPlayer lone = player("Lance", mon("pikachu", 25, 0));
        ServerPlayer surge = player("Surge", mon("pikachu", 25, 0), mon("magneton", 25, 0));
        BlockPos pos = place(CobbleDynamo.MAGNET_BLOCK.get(), 80);
        use(lone, pos);
        // Without a Magnemite-line member, no picker opens at all.
        assertNull(PartySelectCallbacks.INSTANCE.pending(lone));
        assertTrue(told(lone).startsWith("You need a Magnemite"));
        use(surge, pos);
        PartySelectCallbacks.Picker picker = PartySelectCallbacks.INSTANCE.pending(surge);
        // The picker lists only the Magnemite line, so the party's first member, a Pikachu, is
        // skipped and Magneton comes first.
        assertEquals("Magneton", picker.choices.getFirst().getSpecies().getName());
        picker.select(0);
        // radius 4 + 25 x 0.04 = 5 blocks around the block
        ItemEntity near = new ItemEntity(level, 80.5, 64.5, 3.5, new ItemStack(CobbleDynamo.DYNAMO_ITEM.get(), 3));
        // Both items are in the block's x and y column; their distances from the centre (80.5,
        // 64.5, 0.5) are 3 and 8, either side of the 5-block radius.
        ItemEntity far = new ItemEntity(level, 80.5, 64.5, 8.5, new ItemStack(CobbleDynamo.DYNAMO_ITEM.get(), 1));
        level.addFreshEntity(near);
        level.addFreshEntity(far);
        Host.tick(10);
        assertTrue(near.isRemoved());
        assertFalse(far.isRemoved());
        // The buffer is read through the bottom face, where a hopper below would pull from.
        IItemHandler buffer = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.DOWN);
        // All 3 pulled items are in slot 0.
        assertEquals(3, buffer.extractItem(0, 64, false).getCount());
        buffer.insertItem(0, new ItemStack(CobbleDynamo.MAGNET_ITEM.get(), 5), false);
        BlockPos crate = pos.relative(Direction.WEST);
        level.setBlock(crate, NeighbourMachines.CRATE.get().defaultBlockState(), 3);
        // One tick pushes the 5 inserted items into the crate to the west, which leaves slot 0
        // empty.
        Host.tick(1);
        assertEquals(5, NeighbourMachines.CRATES.get(crate).getStackInSlot(0).getCount());
        assertTrue(buffer.getStackInSlot(0).isEmpty());
    }

    @Test
    void onlyTheOwnerTakesTheMagnetsPokemonBackAndBreakingReturnsIt() {
        Pokemon magnemite = mon("magnemite", 12, 0);
        ServerPlayer owner = player("Whitney", magnemite);
        ServerPlayer other = player("Bugsy");
        BlockPos pos = place(CobbleDynamo.MAGNET_BLOCK.get(), 90);
        feed(owner, pos, 0);
        use(other, pos);
        assertTrue(told(other).startsWith("This magnet isn't yours"));
        use(owner, pos);
        assertEquals(List.of(magnemite.getUuid()), party(owner));
        feed(owner, pos, 0);
        // As with the dynamo, a stranger who breaks the magnet sends the Pokémon back to its
        // owner.
        other.gameMode.destroyBlock(pos);
        assertEquals(List.of(magnemite.getUuid()), party(owner));
        assertTrue(told(owner).endsWith("returned from a broken magnet."));
    }

    @Test
    void machinesKeepTheirStateThroughSaveAndLoad() {
        // Pikachu at level 50 with friendship 255 gives 112 FE/t; Magnezone at level 40 gives a
        // radius of 4 + 40 x 0.04 = 5.6.
        ServerPlayer owner = player("Morty", mon("pikachu", 50, 255), mon("magnezone", 40, 0));
        BlockPos dynamo = place(CobbleDynamo.DYNAMO_BLOCK.get(), 100);
        BlockPos magnet = place(CobbleDynamo.MAGNET_BLOCK.get(), 110);
        feed(owner, dynamo, 0);
        // Index 0 is now the Magnezone, because the Pikachu already left the party.
        feed(owner, magnet, 0);
        // Three ticks store 3 x 112 = 336.
        Host.tick(3);
        // Slot 4 is used so that a slot other than 0 is shown to survive the reload.
        level.getCapability(Capabilities.ItemHandler.BLOCK, magnet, Direction.UP).insertItem(4, new ItemStack(CobbleDynamo.DYNAMO_ITEM.get(), 7), false);
        for (BlockPos pos : List.of(dynamo, magnet)) {
            CompoundTag saved = level.getBlockEntity(pos).saveWithFullMetadata(level.registryAccess());
            // Each block entity is replaced by a fresh one loaded from its saved tag, so every
            // value read afterwards comes from that tag.
            level.setBlockEntity(BlockEntity.loadStatic(pos, level.getBlockState(pos), saved, level.registryAccess()));
        }
        assertEquals(336, energy(dynamo).getEnergyStored());
        assertEquals(112, ((CobbleDynamoBlockEntity) level.getBlockEntity(dynamo)).currentRate());
        assertEquals(7, level.getCapability(Capabilities.ItemHandler.BLOCK, magnet, Direction.UP).getStackInSlot(4).getCount());
        assertEquals(5.6, ((CobbleMagnetBlockEntity) level.getBlockEntity(magnet)).currentRadius(), 1e-9);
        use(owner, dynamo);
        // The returned Pokémon keeps level 50 after the round trip.
        assertEquals(50, Cobblemon.INSTANCE.getStorage().getParty(owner).get(0).getLevel());
        assertTrue(told(owner).endsWith("returned to your party."));
    }

    @Test
    void anOperatorsEditedConfigChangesTheRates() throws Exception {
        BlockPos dynamo = place(CobbleDynamo.DYNAMO_BLOCK.get(), 120);
        BlockPos magnet = place(CobbleDynamo.MAGNET_BLOCK.get(), 130);
        ServerPlayer owner = player("Clair", mon("pikachu", 50, 255), mon("magnemite", 25, 0));
        feed(owner, dynamo, 0);
        feed(owner, magnet, 0);
        // This edits the config file the mod actually loaded, so the finally block restores it
        // even when an assertion fails.
        Path file = FMLPaths.CONFIGDIR.get().resolve("cobbledynamo-common.toml");
        String original = Files.readString(file);
        try {
            // The replacements need the exact default text; if the file's spacing differs, nothing
            // changes and the assertions below fail.
            Files.writeString(file, original.replace("baseFePerTick = 40", "baseFePerTick = 100").replace("baseRadius = 4.0", "baseRadius = 8.0"));
            Host.reloadConfigs();
            Host.tick(1);
            // One tick at 100 x 1 x 2 x 1.4 = 280 FE/t shows that the new base applies to a
            // Pokémon fed before the reload.
            assertEquals(280, energy(dynamo).getEnergyStored());
            // The new radius is 8 + 25 x 0.04 = 9 blocks.
            assertEquals(9.0, ((CobbleMagnetBlockEntity) level.getBlockEntity(magnet)).currentRadius(), 1e-9);
        } finally {
            Files.writeString(file, original);
            Host.reloadConfigs();
        }
    }
}
