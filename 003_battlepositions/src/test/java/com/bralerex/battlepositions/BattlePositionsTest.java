/*
 * Tests the arena markers in Cobblemon battles built around a player and either a trainer mob or a
 * wild Pokémon. arena places Pokémon markers, and optionally stand markers, one block below the
 * challenger's row. The tests ask each side for its send-out position, run a switch instruction,
 * end battles and reload the config. They check where Pokémon and battlers end up, that the
 * trainer's movement speed is held at 0 and restored to 0.7, and that one battle holds an arena
 * until it ends. They also check how the config file is written, clamped, and kept when
 * unreadable. Each send-out y is the marker's y of 63 plus the height offset, giving 65 by
 * default.
 */
package com.bralerex.battlepositions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bralerex.battlepositions.config.BattlePositionsConfig;
import com.bralerex.battlepositions.registry.ModBlocks;
import com.cobblemon.mod.common.api.battles.interpreter.BattleMessage;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.actor.NPCBattleActor;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.actor.PokemonBattleActor;
import com.cobblemon.mod.common.battles.interpreter.instructions.SwitchInstruction;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.gitlab.srcmc.rctapi.api.RCTApi;
import com.gitlab.srcmc.rctapi.api.battle.BattleState;
import com.gitlab.srcmc.rctapi.api.events.Events;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Each test builds its own arena at its own x (1000 apart, beyond any search radius); defaults: radius 48, height 2, doubles 2. */
class BattlePositionsTest {

    @BeforeAll
    static void load() {
        Host.load();
    }

    /** Challenger at (x, 64, 0); markers one below: player stand z=0, player Pokémon z=3, trainer Pokémon z=9, trainer stand z=12. */
    private static void arena(int x, boolean stands) {
        // The markers lie along z in one column of x, with the Pokémon markers between the two
        // stands, so the sides face each other along z and a doubles pair spreads along x.
        Host.level().setBlock(new BlockPos(x, 63, 3), ModBlocks.PLAYER_POKEMON_POSITION.defaultBlockState(), 3);
        Host.level().setBlock(new BlockPos(x, 63, 9), ModBlocks.TRAINER_POKEMON_POSITION.defaultBlockState(), 3);
        if (!stands) return;
        Host.level().setBlock(new BlockPos(x, 63, 0), ModBlocks.PLAYER_STAND_POSITION.defaultBlockState(), 3);
        Host.level().setBlock(new BlockPos(x, 63, 12), ModBlocks.TRAINER_STAND_POSITION.defaultBlockState(), 3);
    }

    private static PlayerBattleActor player(String name, int x) {
        ServerPlayer player = Host.addPlayer(name);
        // Centred on the block above the player stand marker at y 64, the same spot the tests
        // expect when no arena is used.
        player.setPos(x + 0.5, 64, 0.5);
        return new PlayerBattleActor(player, team());
    }

    private static Mob trainerMob(int x) {
        Mob trainer = new Mob(new EntityType<>(), Host.level()) {};
        // Placed at z 20.5, away from every marker, so a trainer later found at z 12.5 was moved
        // onto its stand.
        trainer.setPos(x + 0.5, 64, 20.5);
        Host.level().addFreshEntity(trainer);
        return trainer;
    }

    private static List<BattlePokemon> team() {
        // Two Pokémon per side, so a doubles battle has one for each of its two slots.
        return List.of(new BattlePokemon(new Pokemon()), new BattlePokemon(new Pokemon()));
    }

    private static PokemonBattle battle(BattleFormat format, BattleActor challenger, BattleActor opponent) {
        return new PokemonBattle(format, new BattleSide(challenger), new BattleSide(opponent));
    }

    /** What Cobblemon asks when it sends out the Pokémon of a side's first actor in the slot. */
    private static Vec3 sendOut(PokemonBattle battle, BattleSide side, int slot) {
        return side.getActors()[0].getActivePokemon().get(slot).getSendOutPosition();
    }

    @Test
    void tabHoldsTheFourMarkersAndEachPlaces() {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath(CobblemonBattlePositions.MOD_ID, "battle_positions"));
        List<Block> markers = List.of(ModBlocks.TRAINER_POKEMON_POSITION, ModBlocks.PLAYER_POKEMON_POSITION, ModBlocks.TRAINER_STAND_POSITION, ModBlocks.PLAYER_STAND_POSITION);
        // The tab lists the markers in this order: trainer Pokémon, player Pokémon, trainer stand,
        // player stand.
        assertEquals(markers, tab.getDisplayItems().stream().map(stack -> ((BlockItem) stack.getItem()).getBlock()).toList());
        ServerPlayer builder = Host.addPlayer("Builder");
        BlockPos ground = new BlockPos(-1000, 63, 0);
        // Each marker is placed by using its item on a new stone block one step further along x,
        // so each one should land above the stone at y 64.
        for (ItemStack stack : tab.getDisplayItems()) {
            ground = ground.offset(1, 0, 0);
            Host.level().setBlock(ground, Blocks.STONE.defaultBlockState(), 3);
            builder.setItemInHand(InteractionHand.MAIN_HAND, stack.copy());
            stack.getItem().useOn(new UseOnContext(builder, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.ZERO, Direction.UP, ground, false)));
            assertTrue(Host.level().getBlockState(ground.above()).is(((BlockItem) stack.getItem()).getBlock()));
        }
    }

    @Test
    void doublesNearAnArenaSendEachSideOutAtItsMarkerSpreadSideways() {
        arena(1000, true);
        PokemonBattle battle = battle(BattleFormat.GEN_9_DOUBLES, player("Ash", 1000), new NPCBattleActor(trainerMob(1000), team()));
        // The player Pokémon marker at (1000, 63, 3) gives (1000.5, 65, 3.5) for a single Pokémon;
        // in doubles, slot 0 moves 2 toward -x and slot 1 moves 2 toward +x, giving 998.5 and
        // 1002.5.
        assertEquals(new Vec3(998.5, 65, 3.5), sendOut(battle, battle.getSide1(), 0));
        assertEquals(new Vec3(1002.5, 65, 3.5), sendOut(battle, battle.getSide1(), 1));
        // The trainer's slot 0 also lands on the -x side, at 998.5, beside its marker at z 9.
        assertEquals(new Vec3(998.5, 65, 9.5), sendOut(battle, battle.getSide2(), 0));
        battle.end();
    }

    @Test
    void atTheStartBothStandFacingTheirPokemonTheTrainerIsLockedAndPokemonOutAreMoved() {
        arena(2000, true);
        PlayerBattleActor brock = player("Brock", 2000);
        Mob trainer = trainerMob(2000);
        PokemonBattle battle = battle(BattleFormat.GEN_9_SINGLES, brock, new NPCBattleActor(trainer, team()));
        BattlePokemon first = brock.getPokemonList().getFirst();
        PokemonEntity out = new PokemonEntity(Host.level(), first.getEffectedPokemon());
        // Placed well away from the marker, so only the switch can bring it there.
        out.setPos(2030, 64, 30);
        Host.level().addFreshEntity(out);

        new SwitchInstruction(new BattleMessage("|switch|p1a: " + first.getUuid() + "|Bulbasaur, L5|20/20")).invoke(battle);

        // Everything is moved to the marker column at y 65: the Pokémon to z 3.5, the challenger
        // to its stand at z 0.5, and the trainer to its stand at z 12.5.
        assertEquals(new Vec3(2000.5, 65, 3.5), out.position());
        assertEquals(new Vec3(2000.5, 65, 0.5), brock.getEntity().position());
        // Yaw 0 faces +z, toward the challenger's Pokémon; the trainer's yaw of -180 faces -z,
        // toward its own Pokémon at z 9.5.
        assertEquals(0, brock.getEntity().getYRot(), 1e-4);
        assertTrue(brock.getEntity().getXRot() > 0); // looking down at its Pokémon
        assertEquals(new Vec3(2000.5, 65, 12.5), trainer.position());
        assertEquals(-180, trainer.getYRot(), 1e-4);
        // A base movement speed of 0 keeps the trainer mob on its stand for the length of the
        // battle.
        assertEquals(0.0, trainer.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue());
        battle.end();
    }

    @Test
    void oneBattleHoldsAnArenaTheNextKeepsDefaultsUntilItEnds() {
        arena(3000, true);
        PokemonBattle first = battle(BattleFormat.GEN_9_SINGLES, player("Misty", 3000), player("Gary", 3000));
        // The first battle takes the arena at x 3000.
        assertEquals(new Vec3(3000.5, 65, 9.5), sendOut(first, first.getSide2(), 0));
        PlayerBattleActor dawn = player("Dawn", 3000);
        PokemonBattle second = battle(BattleFormat.GEN_9_SINGLES, dawn, player("May", 3000));
        // The second battle, though within range of the same arena, gets the default: its send-out
        // position is the challenger's own position.
        assertEquals(dawn.getEntity().position(), sendOut(second, second.getSide1(), 0));

        first.end(); // Cobblemon's end handler frees the arena
        // The same query now returns the marker, so the position is not fixed when the second
        // battle begins.
        assertEquals(new Vec3(3000.5, 65, 3.5), sendOut(second, second.getSide1(), 0));
        second.end();
    }

    @Test
    void rctBattleEndRestoresTheTrainerAndFreesTheArena() {
        arena(4000, true);
        Mob trainer = trainerMob(4000);
        PokemonBattle battle = battle(BattleFormat.GEN_9_SINGLES, player("Serena", 4000), new NPCBattleActor(trainer, team()));
        sendOut(battle, battle.getSide1(), 0);
        assertEquals(0.0, trainer.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue());

        // Ending the battle through RCT's BATTLE_ENDED event, not battle.end(), restores the speed
        // to 0.7 and frees the arena, as the next battle getting the marker at z 3 shows.
        RCTApi.getInstance("").getEventContext().post(Events.BATTLE_ENDED, new BattleState(battle));

        assertEquals(0.7, trainer.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue());
        PokemonBattle next = battle(BattleFormat.GEN_9_SINGLES, player("Iris", 4000), new NPCBattleActor(trainerMob(4000), team()));
        assertEquals(new Vec3(4000.5, 65, 3.5), sendOut(next, next.getSide1(), 0));
        next.end();
    }

    @Test
    void configIsWrittenWithDefaultsAndOutOfRangeValuesAreClamped() throws Exception {
        Path file = FMLPaths.CONFIGDIR.get().resolve("cobblemonbattlepositions.json");
        arena(6000, false);
        PlayerBattleActor cynthia = player("Cynthia", 6000);
        // This is about 104 blocks along z from the player Pokémon marker at z 3: outside 48 but
        // inside the clamped 128.
        cynthia.getEntity().setPos(6000.5, 64, -100.5); // beyond the default radius 48
        try {
            Files.deleteIfExists(file);
            // With no file present, reload writes one that holds the defaults.
            BattlePositionsConfig.reload();
            assertTrue(Files.readString(file).contains("\"horizontalSearchRadius\": 48"));

            Files.writeString(file, "{\"horizontalSearchRadius\": 500, \"spawnHeightOffset\": 50.0}");
            BattlePositionsConfig.reload();
            PokemonBattle battle = battle(BattleFormat.GEN_9_SINGLES, cynthia, new NPCBattleActor(trainerMob(6000), team()));
            assertEquals(new Vec3(6000.5, 73, 3.5), sendOut(battle, battle.getSide1(), 0)); // radius 128 reaches, height 10
            battle.end();
        } finally {
            // Deleting the file and reloading in finally restores the defaults for the other
            // tests, even when an assertion fails.
            Files.deleteIfExists(file);
            BattlePositionsConfig.reload();
        }
    }

    @Test
    void aConfigFileThatIsNotValidJsonLeavesTheDefaultsAndTheFile() throws Exception {
        Path file = FMLPaths.CONFIGDIR.get().resolve("cobblemonbattlepositions.json");
        String typo = "{\"horizontalSearchRadius\": 64,\n\"verticalSearchRange\": 6\n"; // the closing brace is missing
        try {
            Files.writeString(file, typo);
            // Reload keeps the default radius of 48 and does not rewrite the file, so the broken
            // text stays as it was written.
            BattlePositionsConfig.reload();
            assertEquals(48, BattlePositionsConfig.get().getHorizontalSearchRadius());
            assertEquals(typo, Files.readString(file));
        } finally {
            Files.deleteIfExists(file);
            BattlePositionsConfig.reload();
        }
    }

    @Test
    void battlesWithoutAnArenaInRangeOrAgainstWildPokemonKeepCobblemonsPositions() {
        // No markers exist near x 5000; the nearest arena is 1000 blocks away, beyond any radius.
        Mob trainer = trainerMob(5000);
        PlayerBattleActor lance = player("Lance", 5000);
        PokemonBattle far = battle(BattleFormat.GEN_9_SINGLES, lance, new NPCBattleActor(trainer, team()));
        // Without an arena, the send-out position is the challenger's own and the trainer keeps
        // its speed of 0.7.
        assertEquals(lance.getEntity().position(), sendOut(far, far.getSide1(), 0));
        assertEquals(0.7, trainer.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue());

        arena(7000, true);
        PokemonBattle wild = battle(BattleFormat.GEN_9_SINGLES, player("Red", 7000), new PokemonBattleActor(new BattlePokemon(new Pokemon())));
        // Against a wild Pokémon the arena is ignored even with stands: the challenger's Pokémon
        // goes out at the player's own position at y 64, and the wild side gets null.
        assertEquals(new Vec3(7000.5, 64, 0.5), sendOut(wild, wild.getSide1(), 0));
        assertNull(sendOut(wild, wild.getSide2(), 0));
    }

    @Test
    void anArenaWithoutStandMarkersPlacesThePokemonButMovesNoOne() {
        arena(8000, false);
        PlayerBattleActor leaf = player("Leaf", 8000);
        Mob trainer = trainerMob(8000);
        PokemonBattle battle = battle(BattleFormat.GEN_9_SINGLES, leaf, new NPCBattleActor(trainer, team()));
        assertEquals(new Vec3(8000.5, 65, 9.5), sendOut(battle, battle.getSide2(), 0));
        // With no stand markers the Pokémon still go to their markers, while the player and the
        // trainer stay where they were placed.
        assertEquals(new Vec3(8000.5, 64, 0.5), leaf.getEntity().position());
        assertEquals(new Vec3(8000.5, 64, 20.5), trainer.position());
        battle.end();
    }
}
