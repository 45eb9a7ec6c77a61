/*
 * Drives the four badge boxes end to end through Host. A server player uses a box item, and the
 * resulting 45-slot menu is clicked either directly on the server or through the client's open
 * screen. The box's saved contents are then read back from the item's custom data. dev() and
 * addPlayer() supply the player, use() opens the menu, and click() turns a menu slot into a mouse
 * click on the centred panel. Tests cover the creative tab order, slot filters, the locked box
 * slot, shift-click routes, saving on close, screen types and swap-key duplication.
 */
package com.welvadex.cobbleversebadges;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.welvadex.cobbleversebadges.item.ModItems;
import com.welvadex.cobbleversebadges.screen.custom.HoennBadgeBoxScreen;
import com.welvadex.cobbleversebadges.screen.custom.JohtoBadgeBoxScreen;
import com.welvadex.cobbleversebadges.screen.custom.KantoBadgeBoxScreen;
import com.welvadex.cobbleversebadges.screen.custom.KantoBadgeBoxScreenHandler;
import com.welvadex.cobbleversebadges.screen.custom.SinnohBadgeBoxScreen;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Menu slots of a box: 0-8 the box, 9-35 the main grid (inventory 9-35), 36-44 the hotbar (inventory 0-8). */
class BadgeBoxTest {

    @BeforeAll
    static void load() {
        Host.load();
    }

    /** "Dev" (whose client is the test's) with only the box in the hand, synced to the client. */
    private static ServerPlayer dev(Item box, InteractionHand hand) {
        // This is the client's own player, reused across tests, so its inventory is emptied and
        // the hotbar selection reset before the box is given.
        ServerPlayer dev = Host.clientServerPlayer();
        dev.getInventory().clearContent();
        dev.getInventory().selected = 0;
        dev.setItemInHand(hand, new ItemStack(box));
        // One tick syncs the new inventory to the client before the box is used.
        Host.tick(1);
        return dev;
    }

    private static void use(ServerPlayer player, InteractionHand hand) {
        // Goes through the server's game mode as a real use would, so the menu opens on the server
        // and the client screen follows.
        player.gameMode.useItem(player, player.level(), player.getItemInHand(hand), hand);
    }

    /** A click on a menu slot on the client's open screen (the 176x168 panel is centred). */
    private static void click(int slot, boolean shift) {
        // Only valid once use() has opened a container screen on the client; otherwise the cast
        // fails.
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) Host.client().screen;
        var s = screen.getMenu().getSlot(slot);
        // Key 340 is held only for this click when shift is true and released afterwards, so later
        // clicks are plain.
        InputConstants.setKeyDown(340, shift);
        // The panel's corner is offset by (width-176)/2 and (height-168)/2, and the extra 8 lands
        // near the middle of the slot.
        screen.mouseClicked((screen.width - 176) / 2 + s.x + 8, (screen.height - 168) / 2 + s.y + 8, 0);
        InputConstants.setKeyDown(340, false);
    }

    @Test
    void gymBadgesTabHoldsEachRegionsBadgesAndTrophyThenTheFourBoxes() {
        List<String> ids = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath("cobbleversebadges", "gym_badges"))
                .getDisplayItems().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList();
        List<String> regions = List.of("kanto", "johto", "hoenn", "sinnoh");
        // Four regions of eight badges plus a trophy give 36 items, and the four boxes bring the
        // total to 40.
        assertEquals(40, ids.size());
        for (int r = 0; r < 4; r++) {
            // Region r fills indices 9r to 9r+8; for example, johto (r=1) has its badges at 9-16
            // and its trophy at 17, and the boxes follow at 36-39 in the same order.
            for (int i = 0; i < 8; i++) assertTrue(ids.get(9 * r + i).matches(regions.get(r) + "_[a-z]+_badge"), ids.get(9 * r + i));
            assertEquals(regions.get(r) + "_league_trophy", ids.get(9 * r + 8));
            assertEquals(regions.get(r) + "_badge_box", ids.get(36 + r));
        }
    }

    @Test
    void usingABoxOpensItsNineSlotsEachTakingOnlyItsOwnItemWithTheBoxLocked() {
        ServerPlayer ash = Host.addPlayer("Ash");
        // Hotbar slot 2 is inventory index 2, which the menu shows as slot 38 (36 + 2).
        ash.getInventory().selected = 2;
        ash.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.KANTO_BADGE_BOX));
        // Inventory 9 and 10 are the first two main-grid slots, which are also menu slots 9 and
        // 10.
        ash.getInventory().setItem(9, new ItemStack(ModItems.KANTO_BOULDER_BADGE));
        ash.getInventory().setItem(10, new ItemStack(ModItems.KANTO_BADGE_BOX));
        use(ash, InteractionHand.MAIN_HAND);
        AbstractContainerMenu menu = ash.containerMenu;
        assertTrue(menu instanceof KantoBadgeBoxScreenHandler);
        // 9 box slots, 27 main-grid slots and 9 hotbar slots.
        assertEquals(45, menu.slots.size());
        for (int i = 0; i < 9; i++) {
            // Each box slot accepts its own expected item and refuses the next slot's, with slot 8
            // compared against slot 0.
            assertTrue(menu.getSlot(i).mayPlace(new ItemStack(KantoBadgeBoxScreenHandler.getExpectedItemForSlot(i))));
            assertFalse(menu.getSlot(i).mayPlace(new ItemStack(KantoBadgeBoxScreenHandler.getExpectedItemForSlot((i + 1) % 9))));
        }
        // Picks the boulder badge up onto the cursor.
        menu.clicked(9, 0, ClickType.PICKUP, ash);
        menu.clicked(2, 0, ClickType.PICKUP, ash); // the cascade slot refuses the boulder badge
        assertTrue(menu.getSlot(2).getItem().isEmpty());
        menu.clicked(1, 0, ClickType.PICKUP, ash);
        // Slot 1 accepts it, so the boulder badge is slot 1's expected item.
        assertSame(ModItems.KANTO_BOULDER_BADGE, menu.getSlot(1).getItem().getItem());
        menu.clicked(10, 0, ClickType.PICKUP, ash); // a box fits no slot
        menu.clicked(0, 0, ClickType.PICKUP, ash);
        // The refused second box stays on the cursor.
        assertTrue(menu.getSlot(0).getItem().isEmpty());
        // Dropping the box back on slot 10 empties the cursor before the locked hand is tried.
        menu.clicked(10, 0, ClickType.PICKUP, ash);
        menu.clicked(38, 0, ClickType.PICKUP, ash); // the hand holding the open box is locked
        // With an empty cursor, a click on the locked slot picks nothing up, and the open box
        // stays in inventory 2.
        assertTrue(menu.getCarried().isEmpty());
        assertSame(ModItems.KANTO_BADGE_BOX, ash.getInventory().getItem(2).getItem());
        ash.closeContainer();
    }

    @Test
    void shiftClickMovesABadgeInAndOutFromEitherHand() {
        // Runs once per hand, because the open box, and so the locked slot, sits somewhere
        // different for each.
        for (InteractionHand hand : InteractionHand.values()) {
            ServerPlayer dev = dev(ModItems.JOHTO_BADGE_BOX, hand);
            dev.getInventory().setItem(4, new ItemStack(ModItems.JOHTO_HIVE_BADGE)); // menu slot 40, the off hand's inventory index
            Host.tick(1);
            use(dev, hand);
            // A shift-click moves the hive badge from the hotbar into box slot 2, its expected
            // slot.
            click(40, true);
            assertSame(ModItems.JOHTO_HIVE_BADGE, dev.containerMenu.getSlot(2).getItem().getItem(), hand.name());
            click(2, true);
            assertTrue(dev.containerMenu.getSlot(2).getItem().isEmpty());
            // Shifted back out, the badge lands in inventory 8, menu slot 44, the last hotbar
            // slot.
            assertSame(ModItems.JOHTO_HIVE_BADGE, dev.getInventory().getItem(8).getItem());
            // Closing from the client screen also returns the server to the inventory menu, so the
            // next hand starts fresh.
            Host.client().screen.onClose();
        }
    }

    @Test
    void closingSavesTheBoxReopeningShowsItAndTheMenuClosesWhenTheBoxLeaves() {
        ServerPlayer dev = dev(ModItems.HOENN_BADGE_BOX, InteractionHand.MAIN_HAND);
        dev.getInventory().setItem(9, new ItemStack(ModItems.HOENN_LEAGUE_TROPHY));
        Host.tick(1);
        use(dev, InteractionHand.MAIN_HAND);
        // Two plain clicks carry the trophy from the main grid into box slot 0.
        click(9, false);
        click(0, false);
        Host.client().screen.onClose();
        // Closing wrote the box slots into the held item's custom data. The list has one entry for
        // one filled slot, so empty slots are not saved.
        ListTag saved = dev.getItemInHand(InteractionHand.MAIN_HAND).get(DataComponents.CUSTOM_DATA).copyTag().getList("BadgeBoxInventory", 10);
        assertEquals(1, saved.size());
        assertEquals("cobbleversebadges:hoenn_league_trophy", saved.getCompound(0).getString("id"));
        // Each entry is a compound holding the item "id" and its box "Slot" byte.
        assertEquals(0, saved.getCompound(0).getByte("Slot"));

        use(dev, InteractionHand.MAIN_HAND);
        // Reopening reads the saved list back into slot 0.
        assertSame(ModItems.HOENN_LEAGUE_TROPHY, dev.containerMenu.getSlot(0).getItem().getItem());
        // Taking the box out of inventory 0, the selected hotbar slot, closes the menu on both
        // sides after one tick.
        dev.getInventory().setItem(0, ItemStack.EMPTY);
        Host.tick(1);
        assertSame(dev.inventoryMenu, dev.containerMenu);
        assertNull(Host.client().screen);
    }

    @Test
    void eachScreenOpensForItsMenuType() {
        // Paired by index with the screen classes below.
        List<Item> boxes = List.of(ModItems.KANTO_BADGE_BOX, ModItems.JOHTO_BADGE_BOX, ModItems.HOENN_BADGE_BOX, ModItems.SINNOH_BADGE_BOX);
        List<Class<?>> screens = List.of(KantoBadgeBoxScreen.class, JohtoBadgeBoxScreen.class, HoennBadgeBoxScreen.class, SinnohBadgeBoxScreen.class);
        for (int i = 0; i < 4; i++) {
            ServerPlayer dev = dev(boxes.get(i), InteractionHand.MAIN_HAND);
            use(dev, InteractionHand.MAIN_HAND);
            AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) Host.client().screen;
            assertSame(screens.get(i), screen.getClass());
            // One render at mouse 0,0 runs the background blit and the tooltip pass without error.
            screen.render(new GuiGraphics(), 0, 0, 0);
            assertSame(dev.containerMenu.getType(), screen.getMenu().getType());
            // Matching container ids show that the client screen belongs to the menu the server
            // opened.
            assertEquals(dev.containerMenu.containerId, Host.client().player.containerMenu.containerId);
            screen.onClose();
            assertSame(dev.inventoryMenu, dev.containerMenu);
        }
    }

    @Test
    void otherItemsShiftClickBetweenGridAndHotbarAndBadSavedEntriesAreSkipped() {
        ServerPlayer misty = Host.addPlayer("Misty");
        ItemStack box = new ItemStack(ModItems.KANTO_BADGE_BOX);
        CompoundTag good = new CompoundTag(), farSlot = new CompoundTag(), unknown = new CompoundTag();
        good.putString("id", "cobbleversebadges:kanto_earth_badge");
        good.putByte("Slot", (byte) 8);
        farSlot.putString("id", "cobbleversebadges:kanto_soul_badge");
        farSlot.putByte("Slot", (byte) 9);
        unknown.putString("id", "cobbleversebadges:no_such_badge");
        unknown.putByte("Slot", (byte) 5);
        ListTag list = new ListTag();
        list.addAll(List.of(good, farSlot, unknown));
        CompoundTag data = new CompoundTag();
        data.put("BadgeBoxInventory", list);
        box.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
        misty.setItemInHand(InteractionHand.MAIN_HAND, box);
        // Inventory 20 is menu slot 20, in the main grid.
        misty.getInventory().setItem(20, new ItemStack(ModItems.SINNOH_COAL_BADGE));
        use(misty, InteractionHand.MAIN_HAND);
        AbstractContainerMenu menu = misty.containerMenu;
        for (int i = 0; i < 9; i++) assertEquals(i == 8, menu.getSlot(i).hasItem());
        menu.clicked(20, 0, ClickType.QUICK_MOVE, misty); // no Kanto slot takes it: to the hotbar
        // It lands in inventory 1, menu slot 37, because inventory 0 holds the open box.
        assertSame(ModItems.SINNOH_COAL_BADGE, misty.getInventory().getItem(1).getItem());
        menu.clicked(37, 0, ClickType.QUICK_MOVE, misty); // and back to the main grid
        // Inventory 9 is the first main-grid slot, and it is empty.
        assertSame(ModItems.SINNOH_COAL_BADGE, misty.getInventory().getItem(9).getItem());
        misty.closeContainer();
    }

    @Test
    void aSwapKeyCannotMoveTheOpenBoxSoClosingDoesNotDuplicateItsBadges() {
        List<Item> boxes = List.of(ModItems.KANTO_BADGE_BOX, ModItems.JOHTO_BADGE_BOX, ModItems.HOENN_BADGE_BOX, ModItems.SINNOH_BADGE_BOX);
        // Paired by index with the boxes: each badge belongs to that box's region.
        List<Item> badges = List.of(ModItems.KANTO_BOULDER_BADGE, ModItems.JOHTO_ZEPHYR_BADGE, ModItems.HOENN_STONE_BADGE, ModItems.SINNOH_COAL_BADGE);
        ServerPlayer brock = Host.addPlayer("Brock");
        for (int i = 0; i < 4; i++) {
            for (InteractionHand hand : InteractionHand.values()) {
                brock.getInventory().clearContent();
                brock.getInventory().selected = 0;
                brock.setItemInHand(hand, new ItemStack(boxes.get(i)));
                brock.getInventory().setItem(9, new ItemStack(boxes.get(i))); // a second, empty box
                // Inventory 10 is menu slot 10, which the quick move below reads.
                brock.getInventory().setItem(10, new ItemStack(badges.get(i)));
                use(brock, hand);
                AbstractContainerMenu menu = brock.containerMenu;
                menu.clicked(10, 0, ClickType.QUICK_MOVE, brock); // the badge goes into the open box
                // The swap targets exactly the slot holding the open box: hotbar 0 for the main
                // hand, or the off hand. If the move were allowed, the open box would trade places
                // with the empty one.
                menu.clicked(9, hand == InteractionHand.MAIN_HAND ? 0 : 40, ClickType.SWAP, brock); // key 1 or F over the other box
                brock.closeContainer();
                // Counts the boxes anywhere in the inventory whose saved list is non-empty.
                // Exactly one means the badge was saved only into the box that was open.
                int filled = 0;
                for (int slot = 0; slot < brock.getInventory().getContainerSize(); slot++) {
                    CustomData data = brock.getInventory().getItem(slot).get(DataComponents.CUSTOM_DATA);
                    if (data != null && !data.copyTag().getList("BadgeBoxInventory", 10).isEmpty()) filled++;
                }
                assertEquals(1, filled, boxes.get(i) + " " + hand);
            }
        }
    }
}
