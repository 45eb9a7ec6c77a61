/*
 * Tests the summon altars, the Ilex shrine, the Articuno lift and the altars creative tab by
 * placing blocks in the shared level, having players use items on them and ticking the server.
 * Each test builds at its own distant coordinates so that the wide searches for spawned Pokémon
 * and dropped items do not pick up another test's entities, and the Uxie tests discard what they
 * spawn. The helpers pokemon and useOn are taken from LumyMonJobsTest.
 */
package com.welvadex.lumymon;

import static com.welvadex.lumymon.LumyMonJobsTest.pokemon;
import static com.welvadex.lumymon.LumyMonJobsTest.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.welvadex.lumymon.block.ModBlocks;
import com.welvadex.lumymon.block.custom.SummonAltar;
import com.welvadex.lumymon.item.ModItems;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The summon altars (one altar carries SummonAltar's path), the two-block Ilex shrine, the altars tab. */
class LumyMonAltarsTest {
    /**
     * Runs once before any test in the class, so Host.level and the registries are ready before
     * the first test reads them.
     */
    @BeforeAll
    static void load() { Host.load(); }

    /**
     * Puts the player two blocks east of the altar holding two of the given item, so a use that
     * consumes shows as a count of 1. The altar placed is always the Uxie one, whatever the item.
     */
    static ServerPlayer at(String name, BlockPos altar, Item held) {
        ServerPlayer p = Host.addPlayer(name);
        p.teleportTo(Host.level(), altar.getX() + 2, altar.getY(), altar.getZ(), 0, 0);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(held, 2));
        Host.level().setBlock(altar, ModBlocks.UXIE_ALTAR.defaultBlockState(), 3);
        return p;
    }

    /**
     * Collects every Uxie within 70 blocks on each side of the given block. The box is wide enough
     * to include a Pokémon spawned on an anchor ten blocks away.
     */
    static List<PokemonEntity> uxies(BlockPos near) {
        return Host.level().getEntitiesOfClass(PokemonEntity.class, new AABB(near).inflate(70),
                e -> e.getPokemon().getSpecies().getName().equals("Uxie"));
    }

    @Test
    void anAltarUsedWithItsItemNearAnAnchorSpawnsItsPokemonWithEffectsAndReward() {
        ServerLevel level = Host.level();
        // The anchor is ten blocks east of the altar, and Uxie is later expected on the block
        // right above it.
        BlockPos altar = new BlockPos(5000, 64, 5000), anchor = altar.offset(10, 0, 0);
        level.setBlock(anchor, ModBlocks.SUMMON_ANCHOR.defaultBlockState(), 3);
        ServerPlayer p = at("AltarUser", altar, ModItems.UXIE_CLAW);
        useOn(p, altar);
        assertEquals(1, p.getMainHandItem().getCount());
        assertTrue(p.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertTrue(p.receivedMessages().stream().anyMatch(m -> m.getString().contains("uxie_summoned")));
        // Nothing has spawned yet, so the summon happens after a delay rather than during the use.
        assertTrue(uxies(altar).isEmpty());
        Host.tick(41);
        // After 41 ticks exactly one Uxie is expected, and get(0) fails the test if none spawned.
        PokemonEntity uxie = uxies(altar).get(0);
        assertEquals(anchor.above(), uxie.blockPosition());
        // Only levels 70 and 75 are accepted, so the spawned level may be either one.
        assertTrue(Set.of(70, 75).contains(uxie.getPokemon().getLevel()));
        // Exactly one Knowledge Jewel must lie within two blocks of the altar as the reward.
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(altar).inflate(2),
                e -> e.getItem().is(ModItems.KNOWLEDGE_JEWEL)).size() == 1);
        // Removed so later tests in the same level do not count it.
        uxie.discard();
    }

    @Test
    void noItemNoAnchorOrThePokemonNearRefuseAndConsumeNothing() {
        // ModPermissions.hasPermission returns the caller's default (true): no player can be refused by it.
        BlockPos far = new BlockPos(-5000, 64, 5000), near = new BlockPos(5000, 64, -5000);
        // This anchor, five blocks west of near, is the only one placed, so the far altar has none
        // within reach.
        Host.level().setBlock(near.offset(-5, 0, 0), ModBlocks.SUMMON_ANCHOR.defaultBlockState(), 3);
        // The first player brings the wrong item (a Mesprit plume on an Uxie altar), and the
        // second uses the right claw but has no anchor.
        ServerPlayer other = at("OtherItem", near, ModItems.MESPRIT_PLUME), lone = at("NoAnchor", far, ModItems.UXIE_CLAW);
        useOn(other, near);
        useOn(lone, far);
        // The wild Uxie is spawned eight blocks from near before the third use, so that use finds
        // the same species close by.
        PokemonEntity wild = pokemon(Host.level(), "uxie", near.getX(), 64, near.getZ() + 8);
        ServerPlayer crowded = at("UxieNear", near, ModItems.UXIE_CLAW);
        useOn(crowded, near);
        Host.tick(41);
        // Each of the three refused uses leaves both items in the hand.
        for (ServerPlayer p : List.of(other, lone, crowded)) assertEquals(2, p.getMainHandItem().getCount());
        // Near the altar there is only the wild Uxie, so the crowded use summoned nothing.
        assertEquals(List.of(wild), uxies(near));
        assertTrue(uxies(far).isEmpty());
        wild.discard();
    }

    @Test
    void theIlexShrinePlacesAndBreaksAsTwoBlocks() {
        ServerLevel level = Host.level();
        // The stone floor is what the shrine item is used on, so the base lands at shrine and its
        // top half above.
        BlockPos floor = new BlockPos(5100, 63, 5100), shrine = floor.above();
        level.setBlock(floor, Blocks.STONE.defaultBlockState(), 3);
        ServerPlayer p = Host.addPlayer("ShrineBuilder");
        p.setCreative(true);
        // Two rounds: the first breaks the upper half, the second the base, and either way both
        // halves must disappear.
        for (BlockPos broken : List.of(shrine.above(), shrine)) {
            // A new stack is given each round so placement does not depend on what the previous
            // round left in hand.
            p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.ILEX_SHRINE));
            useOn(p, floor);
            assertTrue(level.getBlockState(shrine).is(ModBlocks.ILEX_SHRINE));
            assertTrue(level.getBlockState(shrine.above()).is(ModBlocks.ILEX_SHRINE_TOP));
            p.gameMode.destroyBlock(broken);
            assertTrue(level.getBlockState(shrine).isAir() && level.getBlockState(shrine.above()).isAir());
        }
    }

    @Test
    void theGsBallUsedOnTheShrinesUpperHalfSummonsCelebi() {
        ServerLevel level = Host.level();
        BlockPos shrine = new BlockPos(5200, 64, 5200);
        level.setBlock(shrine, ModBlocks.ILEX_SHRINE.defaultBlockState(), 3);
        level.setBlock(shrine.above(), ModBlocks.ILEX_SHRINE_TOP.defaultBlockState(), 3);
        // The anchor five blocks east lies inside the 8-block box later searched for Celebi.
        level.setBlock(shrine.offset(5, 0, 0), ModBlocks.SUMMON_ANCHOR.defaultBlockState(), 3);
        ServerPlayer p = Host.addPlayer("Ilex");
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GS_BALL, 2));
        // The GS Ball is used on the upper half, ILEX_SHRINE_TOP, not on the base.
        useOn(p, shrine.above());
        assertEquals(1, p.getMainHandItem().getCount());
        Host.tick(41);
        assertEquals(1, level.getEntitiesOfClass(PokemonEntity.class, new AABB(shrine).inflate(8), e -> e.getPokemon().getSpecies().getName().equals("Celebi")).size());
    }

    @Test
    void theArticunoAltarLiftsThePlayerWithSlowFallingForTheWayDown() {
        ServerLevel level = Host.level();
        BlockPos altar = new BlockPos(5300, 64, 5300);
        level.setBlock(altar, ModBlocks.ARTICUNO_ALTAR.defaultBlockState(), 3);
        level.setBlock(altar.offset(10, 0, 0), ModBlocks.SUMMON_ANCHOR.defaultBlockState(), 3);
        ServerPlayer p = Host.addPlayer("Skyward");
        p.teleportTo(level, altar.getX() + 2, altar.getY(), altar.getZ(), 0, 0);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GLACIER_FEATHER));
        // The lift is checked with no ticks in between, so the move happens within the use itself.
        useOn(p, altar);
        // The player ends exactly 48 blocks above the altar's Y (64 + 48 = 112).
        assertEquals(altar.getY() + 48, p.getY());
        assertTrue(p.hasEffect(MobEffects.SLOW_FALLING));
    }

    @Test
    void theAltarsTabListsThemAll() {
        List<Item> listed = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath("lumymon", "lumymon_altars"))
                .getDisplayItems().stream().map(ItemStack::getItem).toList();
        // Every registered block that is a SummonAltar, mapped to its item; exactly 28 must exist,
        // and all must be in the lumymon_altars tab.
        List<Item> altars = java.util.stream.StreamSupport.stream(BuiltInRegistries.BLOCK.spliterator(), false).filter(b -> b instanceof SummonAltar).map(b -> b.asItem()).toList();
        assertEquals(28, altars.size());
        assertTrue(listed.containsAll(altars));
        // The tab must also hold the anchor, the Arceus pedestal and the Palkia statue.
        assertTrue(listed.containsAll(List.of(ModBlocks.SUMMON_ANCHOR.asItem(), ModBlocks.ARCEUS_PEDESTAL.asItem(), ModBlocks.PALKIA_STATUE.asItem())));
    }
}
