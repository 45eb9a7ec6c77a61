/*
 * Drives the mod through Host the way a player or operator would: commands, right-clicks on blocks
 * and on tagged armor stands, clicks in merchant menus and screens, and then checks registries,
 * inventories, stats and saved data. The helpers player, use and buy follow one convention. A
 * fresh player holds hotbar slot 8, so whatever a test puts in hotbar slot 0 is what buy pays
 * with. All tests share one level and the static ModConfig values, so each test uses its own
 * coordinates. The config test restores the defaults that the countdown test assumes.
 */
package valnelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;
import valnelin.albumGUI.GranCofreScreen;
import valnelin.blocks.ModBlocks;
import valnelin.blocks.custom.AlbumBlockEntity;
import valnelin.blocks.custom.BundleBlock;
import valnelin.item.ModItems;
import valnelin.procedures.AlbumScreenHandler;
import valnelin.texture.CardTextureManager;
import valnelin.util.TcgGlobalState;

/** One test per job of the mod, acting as the player or operator would. */
class ValneLinJobsTest {
    /**
     * The file the reload command reads and rewrites; the config test deletes it before and after,
     * so reload falls back to the defaults.
     */
    static final Path CONFIG = Path.of("config/valnelin.properties");

    @BeforeAll static void load() { Host.load(); }

    /**
     * Looks up valnelin:<path> in the item registry, for example item("mew151/cards/mew001") for a
     * single card.
     */
    static Item item(String path) { return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("valnelin", path)); }

    static ServerPlayer player(String name) {
        // The inventory is emptied and hotbar slot 8 selected, so slot 0 stays free for the stack
        // a test pays with and is never the held item.
        ServerPlayer p = Host.addPlayer(name);
        p.getInventory().clearContent();
        p.getInventory().selected = 8;
        return p;
    }

    /** A right-click on the top of the block at pos with what the player holds. */
    static InteractionResult use(ServerPlayer p, BlockPos pos) {
        // Goes through the server game mode, so the mod's block and item use code runs as for a
        // real click; the hit point is the block's centre in x and z at its lower y, on the UP
        // face.
        return p.gameMode.useItemOn(p, Host.level(), p.getMainHandItem(), InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5), Direction.UP, pos, false));
    }

    /** Pays one trade in the open merchant menu with what lies in hotbar slot 0 and takes the result onto the cursor. */
    static ItemStack buy(ServerPlayer p, int offer) {
        // Needs a merchant menu already open from an interaction; in vanilla MerchantMenu, slots 0
        // and 1 are payment, 2 is the result and 30 to 38 the hotbar, so 30 is hotbar slot 0.
        MerchantMenu menu = (MerchantMenu) p.containerMenu;
        // Chooses which offer the trade container fills its result from before anything is paid.
        menu.setSelectionHint(offer);
        // The whole hotbar stack goes onto the cursor, is dropped entirely into payment slot 0,
        // and the result is then picked up; what the trade did not use stays in slot 0 until the
        // menu closes.
        menu.clicked(30, 0, ClickType.PICKUP, p);
        menu.clicked(0, 0, ClickType.PICKUP, p);
        menu.clicked(2, 0, ClickType.PICKUP, p);
        return menu.getCarried();
    }

    /**
     * Reads the newest chat message as a MutableComponent, for its text or translation key; this
     * throws when the player has received none.
     */
    static MutableComponent lastMessage(ServerPlayer p) { return (MutableComponent) p.receivedMessages().getLast(); }

    @Test void reloadReadsClampsAndRewritesTheConfigAndCollectorCommandPicksTheSet() throws Exception {
        ServerPlayer op = Host.clientServerPlayer();
        try {
            // With no file, reload applies the defaults asserted just below.
            Files.deleteIfExists(CONFIG);
            assertEquals(1, Host.command(op, "/valnelin reload"));
            assertEquals(List.of(100000, 72000, 50), List.of(ModConfig.cobbleDollarsCost, ModConfig.shopResetTicks, ModConfig.emeraldCost));
            // Every value is out of range: reload raises cobbleDollarsCost 10 to 25000 and lowers
            // shopResetTicks 999999 to 144000 and emeraldCost 100 to 64.
            Files.writeString(CONFIG, "cobbleDollarsCost=10\nshopResetTicks=999999\nemeraldCost=100\n");
            assertEquals(1, Host.command(op, "/valnelin reload"));
            assertEquals("Configuration applied from file.", lastMessage(op).getString());
            assertEquals(List.of(25000, 144000, 64), List.of(ModConfig.cobbleDollarsCost, ModConfig.shopResetTicks, ModConfig.emeraldCost));
            // The clamped value, not the one typed, is written back to the file.
            assertTrue(Files.readString(CONFIG).contains("shopResetTicks=144000"));

            // The set name is stored lowercased, so "Mew151" becomes "mew151".
            assertEquals(1, Host.command(op, "/valnelin collector Mew151"));
            assertEquals("mew151", TcgGlobalState.coleccionActiva);
            // An unknown set returns 0 and keeps the previous active set.
            assertEquals(0, Host.command(op, "/valnelin collector nowhere"));
            assertTrue(lastMessage(op).getString().startsWith("Invalid collection"));
            assertEquals("mew151", TcgGlobalState.coleccionActiva);
            // "all" clears the active set to null.
            assertEquals(1, Host.command(op, "/valnelin collector all"));
            assertNull(TcgGlobalState.coleccionActiva);
        } finally {
            // Deleting and reloading restores the defaults whatever order the tests run in; the
            // countdown test relies on the default 72000 ticks.
            Files.deleteIfExists(CONFIG);
            Host.command(op, "/valnelin reload");
        }
    }

    @Test void atmWithoutCobbleDollarsSellsOneCoinForEmeralds() {
        BlockPos atm = new BlockPos(0, 0, 3);
        Host.level().setBlock(atm, ModBlocks.ATM.defaultBlockState(), 3);
        ServerPlayer p = player("AtmUser");
        p.getInventory().setItem(0, new ItemStack(Items.EMERALD, 64));
        // With emeralds in hotbar slot 0 and slot 8 in hand, the right-click opens the ATM's
        // merchant menu.
        use(p, atm);
        MerchantOffer offer = p.lastMerchantOffers().getFirst();
        assertEquals(1, p.lastMerchantOffers().size());
        assertEquals(new ItemStack(Items.EMERALD, ModConfig.emeraldCost).toString(), offer.getCostA().toString());
        // With the default emeraldCost of 50, paying with 64 emeralds leaves 14 in payment slot 0
        // after the one coin is bought.
        ItemStack coin = buy(p, 0);
        assertTrue(coin.is(ModItems.COINTCG));
        assertEquals(1, coin.getCount());
        assertEquals(64 - ModConfig.emeraldCost, p.containerMenu.getSlot(0).getItem().getCount());
        p.closeContainer(); // the emeralds left in the payment slot come back
        assertEquals(64 - ModConfig.emeraldCost, p.getInventory().countItem(Items.EMERALD));
    }

    @Test void traderSellsBundlesFromItsTableForCoinsWithStockPerPlayerAndPeriod() {
        ArmorStand npc = new ArmorStand(Host.level(), 10, 0, 10);
        // The tag is all that is set on this armor stand; interactOn then opens its merchant menu.
        npc.addTag("tcg_trader");
        Host.level().addFreshEntity(npc);
        ServerPlayer p = player("BundleBuyer");
        p.getInventory().setItem(0, new ItemStack(ModItems.COINTCG, 3));
        p.interactOn(npc, InteractionHand.MAIN_HAND);
        List<MerchantOffer> offers = ((MerchantMenu) p.containerMenu).getOffers();
        // Six offers, each for a different BundleBlock item, each costing one coin and usable
        // once.
        assertEquals(6, offers.size());
        assertEquals(6, offers.stream().map(o -> o.getResult().getItem()).distinct().count());
        for (MerchantOffer o : offers) {
            assertTrue(o.getCostA().is(ModItems.COINTCG) && o.getCostA().getCount() == 1 && o.getMaxUses() == 1);
            assertTrue(o.getResult().getItem() instanceof net.minecraft.world.item.BlockItem b && b.getBlock() instanceof BundleBlock);
        }
        Item bundle = offers.getFirst().getResult().getItem();
        assertTrue(buy(p, 0).is(bundle));
        p.closeContainer();
        // Three coins went into payment slot 0 and one was spent, leaving two in the slot.
        assertEquals(2, p.getInventory().countItem(ModItems.COINTCG)); // the coins left in the payment slot come back
        // The last message the buyer received is the translatable reset_time one.
        assertEquals("message.valnelin.reset_time", lastMessage(p).getKey());

        // Reopening shows the bought offer out of stock for this buyer only, while a second player
        // still sees it in stock, so stock is kept per player.
        p.interactOn(npc, InteractionHand.MAIN_HAND);
        MerchantOffer again = ((MerchantMenu) p.containerMenu).getOffers().getFirst();
        assertTrue(again.getResult().is(bundle) && again.isOutOfStock());
        ServerPlayer other = player("OtherBuyer");
        other.interactOn(npc, InteractionHand.MAIN_HAND);
        assertFalse(((MerchantMenu) other.containerMenu).getOffers().getFirst().isOutOfStock());
        p.closeContainer();
        // After a full shopResetTicks period, every offer is available again for the same buyer.
        Host.tick(ModConfig.shopResetTicks); // the next period restocks
        p.interactOn(npc, InteractionHand.MAIN_HAND);
        assertTrue(((MerchantMenu) p.containerMenu).getOffers().stream().noneMatch(MerchantOffer::isOutOfStock));
        assertEquals("entity.valnelin.tcg_trader", ((MutableComponent) npc.getCustomName()).getKey());
    }

    /** One frame of the screen with the mouse at x, y. */
    static GuiGraphics frame(Screen screen, int x, int y) {
        // Renders one frame into a new GuiGraphics with partial tick 0; callers then read what it
        // drew through drawnText() or blitted().
        GuiGraphics g = new GuiGraphics();
        screen.render(g, x, y, 0);
        return g;
    }

    @Test void traderScreenCountsDownToTheRestockByTheServersClock() {
        ArmorStand npc = new ArmorStand(Host.level(), 14, 0, 10);
        npc.addTag("tcg_trader");
        Host.level().addFreshEntity(npc);
        // The client player opens the trader's screen, which Host.client() then holds.
        player(Host.CLIENT_PLAYER).interactOn(npc, InteractionHand.MAIN_HAND);
        Screen screen = Host.client().screen; // titled "TCG Pack Trader", a name the countdown takes as a trader's
        for (int i = 0; i < 2; i++) {
            Host.tick(20);
            // Seconds until the next multiple of 72000 game ticks, the default shopResetTicks. At
            // game time 72040, (72000 - 40) / 20 = 3598 s, shown as "Restock en: 00:59:58". Two
            // frames a second apart show the text follows the game clock.
            long left = (72000 - Host.level().getGameTime() % 72000) / 20;
            String restock = String.format("Restock en: %02d:%02d:%02d", left / 3600, left % 3600 / 60, left % 60);
            assertTrue(frame(screen, 0, 0).drawnText().contains(restock), restock);
        }
        screen.onClose();
    }

    @Test void collectorOffersNineDailyCardSwapsAndRemembersSoldOnes() {
        ArmorStand npc = new ArmorStand(Host.level(), 12, 0, 10);
        npc.addTag("tcg_collector");
        Host.level().addFreshEntity(npc);
        ServerPlayer p = player("CardSwapper");
        p.interactOn(npc, InteractionHand.MAIN_HAND);
        List<MerchantOffer> offers = ((MerchantMenu) p.containerMenu).getOffers();
        // Nine offers, each costing a single card, usable once and not used yet.
        assertEquals(9, offers.size());
        MerchantOffer first = offers.getFirst();
        assertTrue(first.getCostA().getCount() == 1 && first.getMaxUses() == 1 && first.getUses() == 0);
        p.closeContainer();

        // Two copies of the first offer's price go into hotbar slot 0, so one is paid and one is
        // left in the payment slot.
        p.getInventory().setItem(0, first.getCostA().copyWithCount(2));
        p.interactOn(npc, InteractionHand.MAIN_HAND);
        assertTrue(ItemStack.isSameItem(buy(p, 0), first.getResult()));
        p.closeContainer();
        assertEquals(1, p.getInventory().countItem(first.getCostA().getItem())); // the card left in the payment slot comes back
        // Reopening after the sale still shows that offer out of stock, and the trade has
        // completed the valnelin:first_trade advancement.
        p.interactOn(npc, InteractionHand.MAIN_HAND);
        assertTrue(((MerchantMenu) p.containerMenu).getOffers().getFirst().isOutOfStock());
        assertTrue(p.getAdvancements().getOrStartProgress(p.getServer().getAdvancements().get(ResourceLocation.fromNamespaceAndPath("valnelin", "first_trade"))).isDone());
    }

    @Test void usingAGodPackRollsItsSetTableAndUsesUpOnePack() {
        ServerPlayer p = player("PackOpener");
        // Slot 0 becomes the hand, so the pack set in hand below lands there.
        p.getInventory().selected = 0;
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.RIPED4_MEW151));
        // Using the pack in the air consumes the single pack and puts mew208, mew209 and mew210 of
        // the mew151 set into the inventory.
        p.gameMode.useItem(p, Host.level(), p.getMainHandItem(), InteractionHand.MAIN_HAND);
        assertTrue(p.getMainHandItem().isEmpty());
        for (String card : List.of("mew208", "mew209", "mew210")) {
            assertTrue(p.getInventory().items.stream().anyMatch(s -> s.is(item("mew151/cards/" + card))), card);
        }
        // The ValneLin.SOBRES_ABIERTOS custom stat counts exactly one opening.
        assertEquals(1, p.getStats().getValue(Stats.CUSTOM.get(ValneLin.SOBRES_ABIERTOS)));
    }

    @Test void albumFilesCardsInTheirOwnSlotsTurnsPagesAndKeepsItsContents() {
        ServerPlayer dev = player(Host.CLIENT_PLAYER);
        BlockPos pos = new BlockPos(2, 0, 1);
        dev.getInventory().selected = 8;
        dev.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.ALBUM_MEW_151));
        // The first use places the album from the hand at pos; the second, made after the cards
        // are put in hotbar slots 0 and 1, opens its screen.
        use(dev, pos);
        dev.getInventory().setItem(0, new ItemStack(item("mew151/cards/mew001")));
        dev.getInventory().setItem(1, new ItemStack(item("mew151/cards/mew002")));
        use(dev, pos);
        GranCofreScreen screen = (GranCofreScreen) Host.client().screen;
        AlbumScreenHandler menu = (AlbumScreenHandler) dev.containerMenu;
        AlbumBlockEntity album = (AlbumBlockEntity) Host.level().getBlockEntity(pos);
        // The screen centres a 176 by 200 area, and slot x and y are relative to its corner;
        // adding 8 clicks the middle of a 16-pixel slot.
        int left = (screen.width - 176) / 2, top = (screen.height - 200) / 2;
        java.util.function.IntConsumer click = slot -> screen.mouseClicked(left + menu.getSlot(slot).x + 8, top + menu.getSlot(slot).y + 8, 0);

        // Slots 45 and 46 show hotbar slots 0 and 1, where the two cards were put.
        click.accept(45); // mew001 from the hotbar onto the cursor
        // Each album slot takes only its own card; index 1 belongs to mew002, so mew001 stays on
        // the cursor.
        click.accept(1);  // mew002's slot refuses it
        assertTrue(album.getItem(1).isEmpty());
        click.accept(0);
        assertTrue(album.getItem(0).is(item("mew151/cards/mew001")));
        assertTrue(frame(screen, left + menu.getSlot(0).x + 8, top + menu.getSlot(0).y + 8).blitted() // hovered: shown enlarged
                .contains(CardTextureManager.getTexture(ResourceLocation.parse("valnelin:mew151/cards/mew001"))));
        click.accept(0);  // taken back
        assertTrue(album.getItem(0).isEmpty() && menu.getCarried().is(item("mew151/cards/mew001")));
        click.accept(0);

        screen.mouseClicked(left + 138, top + 85, 0); // the next-page arrow
        // Pages count from 0, so 1 is the second page, and slot 0 there is a different, empty
        // album position.
        assertEquals(1, menu.getCurrentPage());
        assertTrue(menu.getSlot(0).getItem().isEmpty());
        // A shift-click files the card into its own album index 1 even though that slot is not on
        // the page shown.
        InputConstants.setKeyDown(340, true); // shift held: mew002 is filed on page 1 while page 2 shows
        click.accept(46);
        InputConstants.setKeyDown(340, false);
        assertTrue(album.getItem(1).is(item("mew151/cards/mew002")));
        screen.onClose();

        AlbumBlockEntity reloaded = new AlbumBlockEntity(pos, album.getBlockState());
        // A save and load into a new block entity shows that both cards persist as album items 0
        // and 1.
        reloaded.loadWithComponents(album.saveWithoutMetadata(RegistryAccess.EMPTY), RegistryAccess.EMPTY);
        assertTrue(reloaded.getItem(0).is(item("mew151/cards/mew001")) && reloaded.getItem(1).is(item("mew151/cards/mew002")));
    }

    @Test void bundleBlocksFaceThePlayerAndAreNotPlacedOntoAVillager() {
        ServerPlayer p = player("BundlePlacer");
        // Yaw 180 faces north, toward -z, so a bundle placed at z = -2 faces SOUTH, back toward
        // the player.
        p.moveTo(-5.5, 0, 0.5, 180, 0); // looking north
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.BUNDLE_MEW151, 2));
        BlockPos free = new BlockPos(-5, 0, -2), taken = new BlockPos(-4, 0, -2);
        use(p, free);
        assertEquals(Direction.SOUTH, Host.level().getBlockState(free).getValue(BundleBlock.FACING));
        Villager villager = new Villager(EntityType.VILLAGER, Host.level());
        // The villager stands inside the block space of taken (x -4 to -3, z -2 to -1), so placing
        // there fails.
        villager.setPos(-3.5, 0, -1.5);
        Host.level().addFreshEntity(villager);
        assertEquals(InteractionResult.FAIL, use(p, taken));
        assertTrue(Host.level().getBlockState(taken).isAir());
        // One of the two bundles went into the first placement; the refused placement keeps the
        // other.
        assertEquals(1, p.getMainHandItem().getCount());
    }

    @Test void creativeTabsHoldTheCoinPacksAtmAlbumsAndBundles() {
        List<Item> ingredients = tab(CreativeModeTabs.INGREDIENTS.location());
        List<Item> building = tab(CreativeModeTabs.BUILDING_BLOCKS.location());
        assertTrue(ingredients.contains(ModItems.COINTCG));
        // Items are counted by their string form: 28 sealed packs in Ingredients and 28 albums and
        // 28 bundles in Building Blocks.
        assertEquals(28, ingredients.stream().filter(i -> i.toString().contains("/sealed_")).count());
        assertTrue(building.contains(ModBlocks.ATM.asItem()));
        assertEquals(28, building.stream().filter(i -> i.toString().startsWith("valnelin:album_")).count());
        assertEquals(28, building.stream().filter(i -> i.toString().startsWith("valnelin:bundle_")).count());
        // The mod's own tab holds exactly three items in this order: the mew151 bundle, the mew151
        // sealed pack and the coin.
        assertEquals(List.of(ModBlocks.BUNDLE_MEW151.asItem(), ModItems.SEALED_MEW151, ModItems.COINTCG), tab(ResourceLocation.fromNamespaceAndPath("valnelin", "cobble_tcg_group")));
    }

    /**
     * The items a creative tab displays, looked up by id and kept in display order.
     */
    static List<Item> tab(ResourceLocation id) { return BuiltInRegistries.CREATIVE_MODE_TAB.get(id).getDisplayItems().stream().map(ItemStack::getItem).toList(); }
}
