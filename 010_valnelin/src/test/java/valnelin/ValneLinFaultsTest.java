/*
 * Tests the rules the jobs depend on: command permission, config fallback, album drops when the
 * block is removed, client sync of an emptied slot, and two players sharing one album menu. Each
 * test places its block at its own position, so tests in the one shared level do not collide.
 */
package valnelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;
import valnelin.blocks.ModBlocks;
import valnelin.blocks.custom.AlbumBlockEntity;

/** The rules and error paths the jobs rest on. */
class ValneLinFaultsTest {
    @BeforeAll static void load() { Host.load(); }

    @Test void onlyOperatorsMayUseTheCommand() {
        ServerPlayer p = ValneLinJobsTest.player("NotAnOperator");
        // A non-operator gets 0 for both subcommands, while the operator's reload below returns 1.
        assertEquals(0, Host.command(p, "/valnelin collector mew151"));
        assertEquals(0, Host.command(p, "/valnelin reload"));
    }

    @Test void anUnreadableConfigFallsBackToTheDefaultsAndIsRewritten() throws Exception {
        ServerPlayer op = Host.clientServerPlayer();
        try {
            Files.createDirectories(ValneLinJobsTest.CONFIG.getParent());
            // The file has one valid value and one that cannot be parsed. Both come back as
            // defaults (100000 and 72000), so a single bad entry discards the whole file, not just
            // that key, and the file is rewritten with defaults.
            Files.writeString(ValneLinJobsTest.CONFIG, "cobbleDollarsCost=30000\nshopResetTicks=soon\n");
            assertEquals(1, Host.command(op, "/valnelin reload"));
            assertEquals(100000, ModConfig.cobbleDollarsCost);
            assertEquals(72000, ModConfig.shopResetTicks);
            assertTrue(Files.readString(ValneLinJobsTest.CONFIG).contains("shopResetTicks=72000"));
        } finally {
            // Deleting the file and reloading gives later tests the defaults whether or not the
            // assertions passed.
            Files.deleteIfExists(ValneLinJobsTest.CONFIG);
            Host.command(op, "/valnelin reload");
        }
    }

    @Test void aBrokenAlbumDropsItsCards() {
        BlockPos pos = new BlockPos(6, 0, -6);
        Host.level().setBlock(pos, ModBlocks.ALBUM_TROCKET.defaultBlockState(), 3);
        ItemStack card = new ItemStack(ValneLinJobsTest.item("trocket/cards/tr083"));
        ((AlbumBlockEntity) Host.level().getBlockEntity(pos)).setItem(82, card.copy());
        // Removing the block runs AlbumBlock.onRemove, which drops the contents while the block
        // entity still exists. The loop then looks for an item entity carrying the card at the
        // block's position.
        Host.level().removeBlock(pos, false);
        assertTrue(Host.level().getBlockEntity(pos) == null);
        boolean dropped = false;
        for (var e : Host.level().getAllEntities()) dropped |= e instanceof ItemEntity i && ItemStack.isSameItem(i.getItem(), card) && e.blockPosition().equals(pos);
        assertTrue(dropped);
    }

    @Test void aClientAlbumUpdatedAfterACardIsTakenOutShowsTheSlotEmpty() {
        BlockPos pos = new BlockPos(8, 0, -6);
        Host.level().setBlock(pos, ModBlocks.ALBUM_TROCKET.defaultBlockState(), 3);
        AlbumBlockEntity album = (AlbumBlockEntity) Host.level().getBlockEntity(pos);
        // A separate block entity at the same position acts as the client's copy and is fed only
        // through update tags.
        AlbumBlockEntity onClient = new AlbumBlockEntity(pos, album.getBlockState());
        album.setItem(82, new ItemStack(ValneLinJobsTest.item("trocket/cards/tr083")));
        onClient.loadWithComponents(album.getUpdateTag(RegistryAccess.EMPTY), RegistryAccess.EMPTY);
        assertFalse(onClient.getItem(82).isEmpty());
        album.setItem(82, ItemStack.EMPTY);
        // Loading the second tag must empty slot 82 on the copy, so a load replaces the earlier
        // contents rather than only adding cards.
        onClient.loadWithComponents(album.getUpdateTag(RegistryAccess.EMPTY), RegistryAccess.EMPTY);
        assertTrue(onClient.getItem(82).isEmpty());
    }

    @Test void twoViewersOfOnePageNeitherDuplicateNorLoseACardTheOtherMoves() {
        BlockPos pos = new BlockPos(10, 0, -6);
        Host.level().setBlock(pos, ModBlocks.ALBUM_MEW_151.defaultBlockState(), 3);
        AlbumBlockEntity album = (AlbumBlockEntity) Host.level().getBlockEntity(pos);
        ItemStack mew001 = new ItemStack(ValneLinJobsTest.item("mew151/cards/mew001"));
        album.setItem(0, mew001.copy());
        album.setItem(1, new ItemStack(ValneLinJobsTest.item("mew151/cards/mew002")));
        ServerPlayer ana = ValneLinJobsTest.player("AlbumAna"), bo = ValneLinJobsTest.player("AlbumBo");
        // Both players open the same album, so their menus work on the slots of one block entity.
        ValneLinJobsTest.use(ana, pos);
        ValneLinJobsTest.use(bo, pos);
        // All in one tick: Ana takes mew001 and Bo takes mew002,
        ana.containerMenu.clicked(0, 0, ClickType.PICKUP, ana);
        bo.containerMenu.clicked(1, 0, ClickType.PICKUP, bo);
        assertTrue(album.getItem(0).isEmpty() && album.getItem(1).isEmpty());
        // then Ana puts mew001 back and Bo closes the album.
        ana.containerMenu.clicked(0, 0, ClickType.PICKUP, ana);
        // Bo closes while still holding mew002. The final check needs slot 0 to keep the mew001
        // Ana put back after Bo's view of the same page closes.
        bo.closeContainer();
        assertTrue(ItemStack.matches(mew001, album.getItem(0)));
    }
}
