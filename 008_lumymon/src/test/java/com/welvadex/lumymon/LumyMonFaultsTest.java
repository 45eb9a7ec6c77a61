/*
 * Tests the refusals that the other tests' jobs depend on: the remote PC, the reward command, the
 * azure flute in the Nether and the elevator's edit and advancement gates. Each test acts as a
 * player would, then checks the message received and that nothing changed. Config flags and
 * operator status changed inside a test are set back within that test, so the shared server is
 * left as it was.
 */
package com.welvadex.lumymon;

import static com.welvadex.lumymon.LumyMonJobsTest.level;
import static com.welvadex.lumymon.LumyMonJobsTest.player;
import static com.welvadex.lumymon.LumyMonJobsTest.told;
import static com.welvadex.lumymon.LumyMonJobsTest.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.storage.pc.link.PCLinkManager;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.welvadex.lumymon.block.ModBlocks;
import com.welvadex.lumymon.block.entity.custom.ElevatorBlockEntity;
import com.welvadex.lumymon.config.LumyMonConfig;
import com.welvadex.lumymon.item.ModItems;
import com.welvadex.lumymon.network.ElevatorConfigPayload;
import com.welvadex.lumymon.world.ModDimensions;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The refusals and gates the jobs rest on. */
class LumyMonFaultsTest {
    @BeforeAll
    static void load() { Host.load(); }

    @Test
    void remotePcIsRefusedWhenDisabledOrInBattle() {
        ServerPlayer fighter = Host.addPlayer("Fighter");
        LumyMonConfig.INSTANCE.remotePcEnabled = false;
        // The flag is restored right after the call so later tests find the remote PC enabled.
        LumyMon.openPCStorage(fighter);
        LumyMonConfig.INSTANCE.remotePcEnabled = true;
        assertTrue(told(fighter.receivedMessages(), "pc.lumymon.remote_access_disabled"));
        // A singles battle with empty parties is enough to put the player in battle for the second
        // attempt.
        PokemonBattle battle = new PokemonBattle(BattleFormat.GEN_9_SINGLES, new BattleSide(new PlayerBattleActor(fighter, List.of())),
                new BattleSide(new PlayerBattleActor(Host.addPlayer("Foe"), List.of())));
        battle.start();
        LumyMon.openPCStorage(fighter);
        battle.end();
        assertTrue(told(fighter.receivedMessages(), "cobblemon.pc.inbattle"));
        // Neither refused attempt left a PC link for the player.
        assertNull(PCLinkManager.INSTANCE.getLink(fighter.getUUID()));
    }

    @Test
    void unknownChampionsAndPlainPlayersGetNoReward() {
        ServerPlayer plain = Host.addPlayer("Plain");
        // Run by Plain, the command returns 0; run by the client's player, it names an unknown
        // champion. Either way Plain's party stays empty.
        assertEquals(0, Host.command(plain, "/lumyreward Plain blue"));
        Host.command(Host.clientServerPlayer(), "/lumyreward Plain nobody");
        assertFalse(Cobblemon.INSTANCE.getStorage().getParty(plain).iterator().hasNext());
    }

    @Test
    void azureFluteIsRefusedInTheNether() {
        ServerPlayer lost = player("Lost", Level.NETHER, 0, 64, 0);
        use(lost, ModItems.AZURE_FLUTE);
        // The same 72 ticks that bring the stranger home below leave this player in the Nether.
        Host.tick(72);
        assertSame(level(Level.NETHER), lost.level());
        assertTrue(told(lost.receivedMessages(), "message.lumymon.azure_flute.blacklisted"));
    }

    @Test
    void azureFluteInOriginWithNoSavedReturnPointLeadsToTheWorldSpawn() {
        // No return point is saved for this new player, so the flute falls back to the overworld's
        // shared spawn, centred on the block with +0.5 in x and z.
        ServerPlayer stranger = player("Stranger", ModDimensions.ORIGIN_KEY, 50.5, 100, 50.5);
        use(stranger, ModItems.AZURE_FLUTE);
        Host.tick(72);
        assertSame(level(Level.OVERWORLD), stranger.level());
        BlockPos spawn = level(Level.OVERWORLD).getSharedSpawnPos();
        assertEquals(new Vec3(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5), stranger.position());
    }

    @Test
    void elevatorEditsNeedCreativeOrOperatorAndItsAdvancementGateHolds() {
        ServerPlayer dev = Host.clientServerPlayer();
        ServerLevel level = level(Level.OVERWORLD);
        BlockPos pos = new BlockPos(900, 64, 900);
        level.setBlock(pos, ModBlocks.ELEVATOR.defaultBlockState(), 3);
        // While deopped, the dev's payload asking for offset 30 is ignored, so the offset read
        // after op is restored is still 0.
        Host.server().getPlayerList().deop(dev.getGameProfile());
        PacketDistributor.sendToServer(new ElevatorConfigPayload(pos, 30, ""));
        Host.op(dev);
        assertEquals(0, ((ElevatorBlockEntity) level.getBlockEntity(pos)).getYOffset());

        // As operator, the same offset is set along with an advancement gate.
        PacketDistributor.sendToServer(new ElevatorConfigPayload(pos, 30, "legendarymonuments:visited"));
        ServerPlayer rider = player("Climber", Level.OVERWORLD, 900.5, 65, 900.5);
        // The redstone block beside the elevator triggers it; the rider lacks the advancement, so
        // stays at Y 65 and is told why.
        level.setBlock(pos.west(), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        assertEquals(65, rider.getY());
        assertTrue(told(rider.receivedMessages(), "message.lumymon.elevator.missing_advancement"));
    }
}
