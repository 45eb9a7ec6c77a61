package cloud.pellavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cloud.pellavan.client.ItemCategories;
import cloud.pellavan.client.LookupScreen;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Recipe lookup: the phone app, and the panel beside a crafting table (data: src/test/resources, mod lookupdata). */
class LookupTest {
    private static final String IRON = "item.minecraft.iron_ingot", GOLD = "item.minecraft.gold_ingot";
    /** In a 480 x 240 window the panel's cells start at x 366; the tools row is at y 178. */
    private static final int X = 366, TOOLS = 178;
    /** The first grid row, below the category rail when there is one. */
    private static int top;

    @BeforeAll
    static void load() { Host.load(); }

    @AfterEach
    void close() {
        if (Phone.screen() instanceof CraftingScreen) Host.client().player.closeContainer();
        Host.client().setScreen(null);
        Host.clientServerPlayer().getInventory().items.replaceAll(s -> s.is(Items.IRON_INGOT) || s.is(Items.STICK) ? ItemStack.EMPTY : s);
        Host.tick(1);
    }

    /** Dev opens a crafting table in a window wide enough for the panel. */
    private static void openTable() {
        Host.clientServerPlayer().openMenu(new SimpleMenuProvider((id, inventory, p) -> new CraftingMenu(id, inventory), Component.literal("Crafting")));
        Phone.screen().resize(Host.client(), 480, 240);
        top = 28 + (ItemCategories.hasCategories() ? 21 : 0);
    }

    /** Moves the mouse there (a frame is drawn) and clicks. */
    private static void point(int x, int y) {
        Phone.drawnAt(x, y);
        Phone.click(x, y);
    }

    /** The names the player reads hovering each cell of the first result row. */
    private static List<String> firstRow() {
        List<String> names = new ArrayList<>();
        for (int c = 0; c < 6; c++) {
            String last = Phone.drawnAt(X + c * 18 + 8, top + 8).getLast();
            if (last.startsWith("item.")) names.add(last);
        }
        return names;
    }

    @Test
    void thePhoneAppShowsHowAFoundItemIsMade() {
        Host.client().setScreen(new LookupScreen(null));
        Phone.type(0, "sword");
        Phone.drawn();
        AbstractWidget back = Phone.button("Back"); // at phone (4, 188); the first result row at (4, 30)
        Phone.click(back.getX() + 10, back.getY() - 153);
        assertTrue(Phone.drawn().contains("Crafting")); // the sword is the one found item with a recipe
    }

    @Test
    void thePanelSearchesByTagPathAndMod() {
        openTable();
        Phone.type(0, "#ingots");
        assertEquals(List.of(IRON, GOLD), firstRow());
        Phone.type(0, "#ingots $gold");
        assertEquals(List.of(GOLD), firstRow());
        Phone.type(0, "@cobblemon");
        List<String> mod = firstRow();
        assertTrue(!mod.isEmpty() && mod.stream().allMatch(n -> n.startsWith("item.cobblemon.")), mod.toString());
        Phone.type(0, "@zz");
        assertTrue(Phone.drawn().contains("No mod matches @zz"));
    }

    @Test
    void usesWalkingAndPlusFillTheCraftingGrid() {
        ServerPlayer dev = Host.clientServerPlayer();
        dev.getInventory().add(new ItemStack(Items.IRON_INGOT, 2));
        dev.getInventory().add(new ItemStack(Items.STICK));
        dev.awardRecipes(List.of(Host.server().getRecipeManager().byKey(ResourceLocation.parse("lookupdata:iron_sword")).orElseThrow()));
        openTable();
        Phone.type(0, "$iron_ingot");
        point(X + 8, top + 8);
        assertTrue(Phone.drawn().contains("No recipe"));
        point(X + 50, top + 4); // "Uses" in the Recipe / Uses switch
        assertTrue(Phone.drawn().containsAll(List.of("Crafting", "+")));
        point(X + 100, top + 106); // "+" beside the result, under the 3x3 grid
        CraftingMenu menu = (CraftingMenu) Host.client().player.containerMenu;
        assertEquals(List.of(Items.IRON_INGOT, Items.IRON_INGOT, Items.STICK), menu.slots.subList(0, 3).stream().map(s -> s.getItem().getItem()).toList());
        assertEquals(0, Host.client().player.getInventory().countItem(Items.IRON_INGOT));
        point(X + 44, top + 44); // the stick in the grid: walking into it shows how a stick is made
        assertTrue(Phone.drawnAt(X + 2, top + 18).containsAll(List.of("No recipe", "Back to " + IRON))); // "<" under Recipe / Uses
        point(X + 2, top + 18); // back to the ingot, where the trail starts
        List<String> back = Phone.drawnAt(X + 2, top + 18);
        assertTrue(back.contains("No recipe") && !back.contains("Back to " + IRON), back.toString());
        point(X + 50, top + 4);
        point(X + 44, top + 44); // the stick again, then the panel's Back to the grid
        Phone.press("Back");
        point(X + 8, top + 8); // the ingot from the grid: a new trail, no way back
        back = Phone.drawnAt(X + 2, top + 18);
        assertTrue(back.contains("No recipe") && !back.contains("Back to " + IRON), back.toString());
    }

    @Test
    void theToolsRowSendsOnlyCommandsTheServerOffers() {
        openTable();
        long time = Host.level().getDayTime();
        Host.level().setDayTime(13000);
        point(X + 26, TOOLS + 8); // Day: the server offers /time to an operator
        assertEquals(1000, Host.level().getDayTime());
        int told = Host.clientServerPlayer().receivedMessages().size();
        assertEquals("Unavailable - this server has not given you /weather", Phone.drawnAt(X + 80, TOOLS + 8).getLast());
        point(X + 80, TOOLS + 8); // Rain: nothing is sent
        assertEquals(told, Host.clientServerPlayer().receivedMessages().size());
        Host.level().setDayTime(time);
    }
}
