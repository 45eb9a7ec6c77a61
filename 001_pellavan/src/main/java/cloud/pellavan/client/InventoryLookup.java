package cloud.pellavan.client;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * UI for the inventory item lookup app: search field, category rail, item grid,
 * recipe view and tooltips. The interactive screen reads input and calls in here
 * for the coordinate math, search-field focus, and click handling.
 */
public final class InventoryLookup {

    private static final int COLS = 6;
    private static final int CELL = 18;
    private static final int PAD = 6;
    /** Total panel width. */
    public static final int PANEL_W = (COLS * CELL) + (PAD * 2);
    private static final int SEARCH_H = 16;

    /**
     * The panel is tinted screen glass with chrome bands, so the inventory
     * shows through it - see {@link PhoneTheme#screen(int)}.
     */
    private static final int GLASS = 184;
    private static final int CHROME = 228;

    private static String query = "";
    private static List<ItemStack> results = new ArrayList<>();
    /** Query the cached {@link #results} were built for; scroll is reset when this changes. */
    private static String builtFor = null;
    private static int scroll;

    /** Category rail selection. */
    private static int category;
    /** First category shown when the rail must page. */
    private static int categoryPage;
    /** Category the cached {@link #results} were built for. */
    private static int builtForCategory = -1;
    /** The two arrow cells at either end of the rail. */
    private static final int RAIL_PREV = -2;
    private static final int RAIL_NEXT = -3;

    /** Selected item drives recipe display. */
    private static ItemStack selected = ItemStack.EMPTY;
    /** Recipes that produce the selected item, or consume it in "uses" mode. */
    private static List<RecipeStation.Shown> recipes = new ArrayList<>();
    /** Which of {@link #recipes} is on screen. */
    private static int recipeIndex;
    /** Item under the cursor this frame, anywhere in the panel. */
    private static ItemStack hovered = ItemStack.EMPTY;
    /** The place button's on-screen rect. Zero width = not shown this frame. */
    private static int placeX;
    private static int placeY;
    private static int placeW;
    private static int placeState;

    /** Tooltip explaining each place-button state - tells you what a click will do. */
    private static final List<String> HINT_READY = List.of(
        "Fill the crafting grid", "Shift-click to make as many as you can");
    private static final List<String> HINT_SHORT = List.of(
        "Not enough items", "Right station - you are just short on materials");
    private static final List<String> HINT_RECIPE_MODE = List.of(
        "How this is made", "Left-click any item, or press R");
    private static final List<String> HINT_USES_MODE = List.of(
        "What this is used in", "Hover any item and press U");

    /** The items to walk back out of, most recent last. */
    private static final ArrayDeque<ItemStack> trail = new ArrayDeque<>();
    /** Hard stop, so a cycle of recipes-of-recipes cannot grow this forever. */
    private static final int MAX_TRAIL = 16;
    /** The back arrow's rect, so clicking it cannot fall through to a grid item. */
    private static int backX;
    private static int backY;
    private static int backW;
    /** Tooltip lines for a non-item hover this frame. */
    private static List<String> hint;
    /** Message from the last failed give, shown while the cursor stays on {@link #giveFor}. */
    private static List<String> giveProblem;
    private static ItemStack giveFor = ItemStack.EMPTY;
    private static EditBox search;
    private static boolean typing;
    private static Screen owner;

    // GLFW key codes for the lookup hotkeys.
    private static final int KEY_R = 82;   // GLFW_KEY_R
    private static final int KEY_U = 85;   // GLFW_KEY_U

    private InventoryLookup() {}

    /** The current search text, so the host screen can persist it across tab switches. */
    public static String query() {
        return query;
    }

    /** Restore the search text the host screen persisted. */
    public static void setQuery(String q) {
        // Null becomes "", so refresh's equals check never sees a null query.
        query = q == null ? "" : q;
    }

    /** Scrolls the result grid by {@code delta} pages, clamped to the last page. */
    public static void page(int delta, int relY, int panelH) {
        // Ceiling division: 13 results in 6 columns make 3 rows.
        int rows = (results.size() + COLS - 1) / COLS;
        int vis = rows(relY, panelH);
        // scroll counts rows; with 10 rows and 4 visible, it stays within 0 to 6.
        scroll = Math.clamp(scroll + delta * vis, 0, Math.max(0, rows - vis));
    }

    /** True while the recipe view is up rather than the grid. */
    public static boolean showingRecipe() {
        return !selected.isEmpty();
    }

    /** Back to the item grid. */
    public static void back() {
        selected = ItemStack.EMPTY;
        trail.clear();
    }

    /** Clear search, selection and scroll for a fresh attach. */
    public static void reset() {
        query = "";
        builtFor = null;
        scroll = 0;
        selected = ItemStack.EMPTY;
        recipes = new ArrayList<>();
        recipeIndex = 0;
        trail.clear();
        hovered = ItemStack.EMPTY;
        giveProblem = null;
        typing = false;
        category = 0;
        categoryPage = 0;
        // -1 never equals a real category index, so the next refresh rebuilds.
        builtForCategory = -1;
    }

    /** Wires the edit box so the app can route keys to it. */
    public static void bindSearch(Screen ownerScreen, EditBox box) {
        owner = ownerScreen;
        search = box;
        typing = false;
    }

    public static boolean typing() {
        return typing && search != null;
    }

    /**
     * True when a click lands on the search bar, including the 2px border the
     * chrome draws around the field.
     */
    public static boolean handlesSearchClickAt(double mouseX, double mouseY, int relX, int relY) {
        int boxY = relY + PAD;
        // Matches the drawn search bed: 2px wider each side, from boxY - 2 to boxY + 14. The right
        // edge is inclusive.
        return mouseX >= relX + PAD - 2 && mouseX <= relX + PANEL_W - PAD + 2
            && mouseY >= boxY - 2 && mouseY < boxY + SEARCH_H - 2;
    }

    /** Keyboard focus into the search field (true) or back to the screen (false). */
    public static void setTyping(boolean value) {
        typing = value;
        // The flag is set even without a box, but typing() still reports false until one is bound.
        if (search == null) return;
        search.setFocused(value);
        if (owner != null) {
            // Focusing the owner screen on the box lets the screen's own routing reach it; on
            // release, focus is cleared only if the box still holds it, so another widget keeps
            // its focus.
            if (value) owner.setFocused(search);
            else if (owner.getFocused() == search) owner.setFocused(null);
        }
        if (value) search.moveCursorToEnd(false);
    }

    /** Routes keys to the search field while it is focused. False = not handled. */
    public static boolean handleKey(int keyCode, int scanCode, int modifiers) {
        if (search == null) return false;
        if (keyCode == 256) { // GLFW_KEY_ESCAPE - defocus instead of closing the app
            setTyping(false);
            return true;
        }
        // Every key is reported as handled, even if the box ignores it, so nothing leaks to the
        // host while typing.
        search.keyPressed(keyCode, scanCode, modifiers);
        return true;
    }

    /** Routes typed characters to the search field while it is focused. */
    public static boolean handleChar(char chr, int modifiers) {
        return search != null && search.charTyped(chr, modifiers);
    }

    /** Rebuilds the result list when the query or category changed. */
    private static void refresh() {
        int cat = categoryIndex();
        // The cache key is the query plus the category. builtFor starts null and query is never
        // null, so the first call always builds.
        if (query.equals(builtFor) && cat == builtForCategory) return;
        builtFor = query;
        builtForCategory = cat;
        // A new result list starts at the top, since the old scroll row may be past its end.
        scroll = 0;
        ItemCategories.Category c = ItemCategories.categories().get(cat);
        if (c.isAll()) {
            results = ItemSearch.matching(query);
            return;
        }
        if (query.isEmpty()) {
            results = c.items();
            return;
        }
        // Search scoped to the picked category.
        Set<Item> allowed = ItemCategories.itemsOf(c);
        List<ItemStack> filtered = new ArrayList<>();
        for (ItemStack s : ItemSearch.matching(query))
            if (allowed.contains(s.getItem())) filtered.add(s);
        results = filtered;
    }

    private static int gridTop(int relY) {
        return railTop(relY) + railHeight();
    }

    /* ── Category rail ────────────────────────────────────────── */

    /** Whether the rail is drawn (setting on AND client categories present). */
    private static boolean railOn() {
        return PhoneSettings.inventoryLookupCategoriesEnabled()
            && ItemCategories.hasCategories();
    }

    /** Top of the rail, or where it would be. */
    private static int railTop(int relY) {
        // The rail sits 28px below the panel top: padding, search bar, padding.
        return relY + PAD + SEARCH_H + PAD;
    }

    /** Vertical space the rail takes when drawn, else 0. */
    private static int railHeight() {
        // 18 for the cells plus 3 for the divider gap, so 21px.
        return railOn() ? CELL + PAD / 2 : 0;
    }

    /** How many categories the rail can show at once. */
    private static final int RAIL_SLOTS = 4;

    private static int maxCategoryPage() {
        // When paged, the rail shows four categories between the arrows; with 10 categories the
        // last page starts at 6 and shows 6 to 9.
        return Math.max(0, ItemCategories.categories().size() - RAIL_SLOTS);
    }

    /** The selected category. Resets to the first one when out of range. */
    private static int categoryIndex() {
        if (!railOn()) return 0;
        int size = ItemCategories.categories().size();
        // Out-of-range selections, for example after the category list shrinks, fall back to the
        // first category.
        if (category < 0 || category >= size) category = 0;
        return category;
    }

    /** Which rail cell is under the cursor - a category index, an arrow, or -1. */
    private static int railAt(double mouseX, double mouseY, int relX, int relY) {
        if (!railOn()) return -1;
        int top = railTop(relY);
        if (mouseY < top || mouseY >= top + CELL) return -1;
        int col = (int) ((mouseX - (relX + PAD)) / CELL);
        if (col < 0 || col >= COLS) return -1;
        int n = ItemCategories.categories().size();
        // Up to COLS categories fit without arrows, so the column is the category index.
        if (n <= COLS) return col < n ? col : -1;
        if (col == 0) return RAIL_PREV;
        if (col == COLS - 1) return RAIL_NEXT;
        // Columns 1 to 4 map to categoryPage + 0 to 3.
        int index = categoryPage + col - 1;
        return index < n ? index : -1;
    }

    /** Pages the rail by {@link #RAIL_SLOTS} categories. */
    private static void pageRail(int delta) {
        categoryPage = Math.clamp(categoryPage + delta * RAIL_SLOTS, 0, maxCategoryPage());
    }

    /** Picks a category: fresh selection, paged to the top of the result list. */
    private static void selectCategory(int index) {
        // The rail page is kept. The changed category makes the next refresh rebuild results.
        category = index;
        selected = ItemStack.EMPTY;
        recipes = List.of();
        recipeIndex = 0;
        trail.clear();
        scroll = 0;
    }

    private static void drawRail(GuiGraphics g, Minecraft mc, int relX, int relY, int mouseX, int mouseY) {
        if (!railOn()) return;
        List<ItemCategories.Category> cats = ItemCategories.categories();
        boolean paged = cats.size() > COLS;
        int top = railTop(relY);
        // This local shadows the selected item field; here it is the selected category index.
        int selected = categoryIndex();
        // Re-clamped each frame because the category count can shrink while the page stays stored.
        if (paged) categoryPage = Math.clamp(categoryPage, 0, maxCategoryPage());
        for (int col = 0; col < COLS; col++) {
            int x = relX + PAD + col * CELL;
            // The hover box excludes the 1px gap drawn between cells.
            boolean hover = mouseX >= x && mouseX < x + CELL - 1
                && mouseY >= top && mouseY < top + CELL - 1;
            if (paged && (col == 0 || col == COLS - 1)) {
                // Paging arrows, greyed when there is nowhere further to go.
                boolean live = col == 0 ? categoryPage > 0 : categoryPage < maxCategoryPage();
                g.fill(x, top, x + CELL - 1, top + CELL - 1, PhoneTheme.lifted(live && hover ? 128 : 68, 6));
                String arrow = col == 0 ? "<" : ">";
                int w = mc.font.width(arrow);
                g.drawString(mc.font, arrow, x + (CELL - 1 - w) / 2, top + 5,
                    live ? PhoneTheme.TEXT : 0x50ffffff, false);
                continue;
            }
            int index = paged ? categoryPage + col - 1 : col;
            if (index < 0 || index >= cats.size()) continue;
            boolean picked = index == selected;
            int fill = picked ? PhoneTheme.accent(102) : hover ? PhoneTheme.accent(51) : PhoneTheme.lifted(68, 6);
            g.fill(x, top, x + CELL - 1, top + CELL - 1, fill);
            if (picked) g.fill(x, top + CELL - 2, x + CELL - 1, top + CELL - 1, PhoneTheme.ACCENT);
            g.renderItem(cats.get(index).icon(), x + 1, top + 1);
            if (hover) hint = List.of(cats.get(index).label(),
                picked ? "Showing this category" : "Click to show only this");
        }
        // Divider between rail and grid.
        g.fill(relX + PAD, top + CELL + 1, relX + PANEL_W - PAD, top + CELL + 2, PhoneTheme.ACCENT & 0x30ffffff);
    }

    private static int rows(int relY, int panelH) {
        // At least one row, so paging and scrolling still move when the panel is very short.
        return Math.max(1, (gridBottom(relY, panelH) - gridTop(relY)) / CELL);
    }

    /** Bottom of the area this app handles. */
    private static int handledBottom(int relY, int panelH) {
        return relY + panelH - 40;
    }

    /** Bottom of the result grid; tools sit in the strip below it. */
    private static int gridBottom(int relY, int panelH) {
        return handledBottom(relY, panelH) - toolsHeight();
    }

    /* ── Client tools ─────────────────────────────────────────── */

    private static boolean toolsOn() {
        return PhoneTools.anyAvailable();
    }

    private static int toolsHeight() {
        return toolsOn() ? CELL + 4 : 0;
    }

    private static int toolsTop(int relY, int panelH) {
        return gridBottom(relY, panelH);
    }

    /** Which tool cell is under the cursor, or null. */
    private static PhoneTools.Tool toolAt(double mouseX, double mouseY, int relX, int relY, int panelH) {
        if (!toolsOn()) return null;
        int top = toolsTop(relY, panelH);
        if (mouseY < top || mouseY >= top + CELL) return null;
        int col = (int) ((mouseX - (relX + PAD)) / CELL);
        PhoneTools.Tool[] all = PhoneTools.Tool.values();
        return col >= 0 && col < all.length ? all[col] : null;
    }

    private static void drawTools(GuiGraphics g, Minecraft mc, int relX, int relY, int panelH, int mouseX, int mouseY) {
        if (!toolsOn()) return;
        int top = toolsTop(relY, panelH);
        g.fill(relX + PAD, top - 2, relX + PANEL_W - PAD, top - 1, PhoneTheme.ACCENT & 0x30ffffff);
        PhoneTools.Tool[] all = PhoneTools.Tool.values();
        for (int col = 0; col < all.length; col++) {
            PhoneTools.Tool t = all[col];
            int x = relX + PAD + col * CELL;
            boolean on = PhoneTools.available(t);
            boolean hover = mouseX >= x && mouseX < x + CELL - 1
                && mouseY >= top && mouseY < top + CELL - 1;
            int fill = PhoneTools.active(t) ? PhoneTheme.accent(102)
                : on && hover ? PhoneTheme.accent(51) : PhoneTheme.lifted(on ? 68 : 34, 6);
            g.fill(x, top, x + CELL - 1, top + CELL - 1, fill);
            if (PhoneTools.active(t)) g.fill(x, top + CELL - 2, x + CELL - 1, top + CELL - 1, PhoneTheme.ACCENT);
            g.renderItem(PhoneTools.icon(t), x + 1, top + 1);
            // Drawn after the icon so an unavailable tool appears dimmed.
            if (!on) g.fill(x, top, x + CELL - 1, top + CELL - 1, PhoneTheme.screen(0x99));
            if (hover) hint = PhoneTools.tooltip(t);
        }
    }

    /**
     * True when the given screen-space point lands on this app's controls.
     * Anything outside belongs to the host screen.
     */
    public static boolean handlesClickAt(double mouseX, double mouseY, int relX, int relY, int panelH) {
        // The area starts at the rail, not the panel top, so search-bar clicks go through
        // handlesSearchClickAt instead.
        return mouseX >= relX && mouseX <= relX + PANEL_W
            && mouseY >= railTop(relY) && mouseY < handledBottom(relY, panelH);
    }

    public static void render(GuiGraphics g, Minecraft mc, int mouseX, int mouseY,
                              int relX, int relY, int panelH) {
        refresh();
        // Render is the only place that sets hovered, hint and the button rects, so click and
        // renderTooltip act on what the previous frame drew; clearing them first keeps a stale
        // item from being clicked or shown.
        hovered = ItemStack.EMPTY;
        hint = null;
        // Hidden by default; drawPlace() turns it on for recipe views. Zero
        // width must mean "not shown", or a stale rect could be clicked.
        placeW = 0;
        placeState = 0;

        // Opaque chrome bands around the controls; only the grid in the middle
        // is see-through glass.
        int chromeBottom = railTop(relY) - 2;
        int gridTopY = gridTop(relY) - 2;
        // Ends the glass 4px above gridBottom, which is 40px plus the tools strip above the panel
        // bottom.
        int gridBottomY = relY + panelH - 44 - toolsHeight();
        g.fill(relX, relY, relX + PANEL_W, chromeBottom, PhoneTheme.screen(CHROME));
        g.fill(relX, chromeBottom, relX + PANEL_W, gridTopY, PhoneTheme.screen(CHROME));
        g.fill(relX, gridTopY, relX + PANEL_W, gridBottomY, PhoneTheme.screen(GLASS));
        g.fill(relX, gridBottomY, relX + PANEL_W, relY + panelH, PhoneTheme.screen(CHROME));
        // Accent edge along the left side of the panel.
        g.fill(relX, relY, relX + 1, relY + panelH, PhoneTheme.ACCENT & 0x7affffff);

        // Search bar. The border brightens while the field has keyboard focus,
        // so it is obvious which surface the keys go to.
        int boxY = relY + PAD;
        g.fill(relX + PAD - 2, boxY - 2, relX + PANEL_W - PAD + 2, boxY + SEARCH_H - 2,
            PhoneTheme.lifted(200, 14));
        // A one-pixel bottom line instead of a full outline; while focused it
        // brightens and the top and sides get an accent border too.
        g.fill(relX + PAD - 2, boxY + SEARCH_H - 3, relX + PANEL_W - PAD + 2, boxY + SEARCH_H - 2, typing ? PhoneTheme.ACCENT : PhoneTheme.ACCENT & 0x60ffffff);
        if (typing) {
            g.fill(relX + PAD - 3, boxY - 3, relX + PANEL_W - PAD + 3, boxY - 2, PhoneTheme.ACCENT);
            g.fill(relX + PAD - 3, boxY - 3, relX + PAD - 2, boxY + SEARCH_H - 2, PhoneTheme.ACCENT);
            g.fill(relX + PANEL_W - PAD + 2, boxY - 3, relX + PANEL_W - PAD + 3, boxY + SEARCH_H - 2, PhoneTheme.ACCENT);
        }

        drawRail(g, mc, relX, relY, mouseX, mouseY);
        drawTools(g, mc, relX, relY, panelH, mouseX, mouseY);

        if (!selected.isEmpty()) {
            drawRecipe(g, mc, relX, gridTop(relY), relY + panelH, mouseX, mouseY);
            return;
        }

        // Item grid.
        int gridTop = gridTop(relY);
        int visRows = rows(relY, panelH);
        int shown = 0;
        for (int vr = 0; vr < visRows; vr++) {
            for (int c = 0; c < COLS; c++) {
                // scroll is in rows, so scroll 2, row 0, column 3 gives index 15.
                int idx = (scroll + vr) * COLS + c;
                // This leaves only the inner loop; later rows start at higher indexes and break at
                // once.
                if (idx >= results.size()) break;
                int px = relX + PAD + c * CELL;
                int py = gridTop + vr * CELL;
                boolean hover = mouseX >= px && mouseX < px + CELL - 1
                    && mouseY >= py && mouseY < py + CELL - 1;
                if (hover) {
                    g.fill(px, py, px + CELL - 1, py + CELL - 1, PhoneTheme.accent(64));
                    hovered = results.get(idx);
                }
                g.renderItem(results.get(idx), px + 1, py + 1);
                shown++;
            }
        }
        if (results.isEmpty()) {
            // This local string shadows the hint field, so the empty-result note draws as text and
            // sets no tooltip.
            String hint = mc.font.plainSubstrByWidth(ItemSearch.emptyHint(query), PANEL_W - PAD * 2);
            g.drawString(mc.font, hint, relX + PAD, gridTop + 4, PhoneTheme.TEXT_DIM, false);
        } else {
            // Which rows are on screen, out of how many.
            int totalRows = (results.size() + COLS - 1) / COLS;
            // Rows are 1-based in the label; with 10 rows, scroll 3 and 4 visible rows it reads
            // "4-7 of 10".
            String total = (scroll + 1) + "-" + Math.min(totalRows, scroll + visRows) + " of " + totalRows;
            // Drawn at panelH - 38, inside the 40px strip below handledBottom, so it sits under
            // the tools row.
            g.drawString(mc.font, total, relX + PAD, relY + panelH - 38, 0x60ffffff, false);
        }
    }

    /**
     * Recipe view for the selected item: its recipes (or uses), or a note
     * that there are none.
     */
    private static void drawRecipe(GuiGraphics g, Minecraft mc, int relX, int top, int panelBottom, int mouseX, int mouseY) {
        // The mode switch is drawn even with no recipes, so the player can flip between Recipe
        // and Uses.
        top = drawModes(g, mc, relX, top, mouseX, mouseY);

        // Back arrow + crumb of where the trail leads. Shown only once the
        // player HAS walked somewhere, so it never sits there doing nothing.
        int headX = relX + PAD;
        // Zero width means no back arrow this frame, and click checks backW before testing the
        // rect.
        backW = 0;
        if (!trail.isEmpty()) {
            backX = relX + PAD;
            backY = top;
            // Four pixels beyond the glyph to make the target easier to hit.
            backW = mc.font.width("<") + 4;
            boolean hover = mouseX >= backX && mouseX < backX + backW && mouseY >= backY && mouseY < backY + 9;
            g.drawString(mc.font, "<", backX, backY, hover ? 0xffffffff : 0x90ffffff, false);
            if (hover) hint = List.of("Back to " + trail.peekLast().getHoverName().getString(),
                "Click an ingredient to look it up");
            headX += backW + 2;
        }
        if (recipes.isEmpty()) {
            // Beside the back arrow, so the player can walk back from an item nothing makes.
            g.renderItem(selected, headX, top);
            g.drawString(mc.font, mc.font.plainSubstrByWidth(selected.getHoverName().getString(), 92 + relX + PAD - headX), headX + 20, top + 4, PhoneTheme.TEXT, false);
            g.drawString(mc.font, showUses ? "Not used in anything" : "No recipe", relX + PAD, top + 24, PhoneTheme.TEXT_DIM, false);
            return;
        }

        // Clamped in case recipeIndex is past the end of the list.
        RecipeStation.Shown shown = recipes.get(Math.min(recipeIndex, recipes.size() - 1));
        g.drawString(mc.font, mc.font.plainSubstrByWidth(shown.label(), relX + PANEL_W - PAD - headX), headX, top, 0x90ffffff, false);

        top = drawTabs(g, mc, relX, top + 11, mouseX, mouseY);

        // Recipes that are not on a crafting grid get a loose row of inputs.
        if (!shown.onGrid()) {
            // Passing top - 11 undoes the tab-row offset; drawLoose adds 14, so its row starts 3px
            // below the tabs.
            drawLoose(g, mc, relX, top - 11, shown, mouseX, mouseY);
            return;
        }
        boolean small = shown.small();
        int gs = small ? 2 : 3;
        int grid = top + 11;
        String size = small ? "2x2 - inventory" : "3x3 - crafting table";
        g.drawString(mc.font, size, relX + PAD, top, small ? 0x8080d080 : 0x80ffd080, false);
        hintIn(mouseX, mouseY, relX + PAD, top, mc.font.width(size), 9,
            small ? "Fits your own 2x2 grid" : "Needs a crafting table",
            small ? "No bench needed for this one" : "Too big for the grid in your inventory");

        for (int r = 0; r < gs; r++) {
            for (int c = 0; c < gs; c++) {
                int px = relX + PAD + c * CELL;
                int py = grid + r * CELL;
                g.fill(px, py, px + CELL - 2, py + CELL - 2, PhoneTheme.lifted(96, 6));
                g.fill(px, py, px + CELL - 2, py + 1, PhoneTheme.accent(40));
                // The index uses the recipe's own width, not the drawn grid size, so a 2-wide
                // recipe in a 3x3 grid puts row 1, column 0 at index 2.
                int idx = r * shown.width() + c;
                // The column check stops a short row from wrapping into the next row's
                // ingredients; cells outside the recipe stay drawn but empty.
                if (c >= shown.width() || r >= shown.height() || idx >= shown.ingredients().size()) continue;
                ItemStack input = cycle(shown.ingredients().get(idx));
                if (input.isEmpty()) continue;
                g.renderItem(input, px + 1, py + 1);
                if (mouseX >= px && mouseX < px + CELL - 1 && mouseY >= py && mouseY < py + CELL - 1) {
                    hovered = input;
                }
            }
        }

        drawResult(g, mc, relX + PAD, grid + gs * CELL + 8, shown.result(), mouseX, mouseY);
    }

    /**
     * Inputs of a recipe that is not on a crafting grid — drawn as a loose
     * row with no grid pretending to be exact.
     */
    private static void drawLoose(GuiGraphics g, Minecraft mc, int relX, int top, RecipeStation.Shown shown, int mouseX, int mouseY) {
        int row = top + 14;
        int drawn = 0;
        for (List<ItemStack> options : shown.ingredients()) {
            ItemStack input = cycle(options);
            // Empty options are skipped and not counted, so the remaining inputs pack together.
            if (input.isEmpty()) continue;
            int px = relX + PAD + (drawn % COLS) * CELL;
            int py = row + (drawn / COLS) * CELL;
            g.fill(px, py, px + CELL - 2, py + CELL - 2, PhoneTheme.lifted(96, 6));
            g.fill(px, py, px + CELL - 2, py + 1, PhoneTheme.accent(40));
            g.renderItem(input, px + 1, py + 1);
            if (mouseX >= px && mouseX < px + CELL - 1 && mouseY >= py && mouseY < py + CELL - 1) {
                hovered = input;
            }
            drawn++;
        }
        // Reserves one row even when no inputs were drawn, so the "Inputs not listed" note has
        // room.
        int labelRows = Math.max(1, (drawn + COLS - 1) / COLS);
        int y = row + labelRows * CELL + 4;

        if (drawn == 0) g.drawString(mc.font, "Inputs not listed", relX + PAD, row, 0x70ffffff, false);

        g.drawString(mc.font, "v", relX + PAD + 6, y, 0x60ffffff, false);
        if (!shown.icon().isEmpty()) {
            int mx = relX + PAD + 18;
            g.renderItem(shown.icon(), mx, y - 4);
            if (mouseX >= mx && mouseX < mx + 16 && mouseY >= y - 4 && mouseY < y + 12) hovered = shown.icon();
        }
        drawResult(g, mc, relX + PAD, y + 14, shown.result(), mouseX, mouseY);
    }

    /** A hover target that is not an item, such as a text label. */
    private static void hintIn(int mouseX, int mouseY, int x, int y, int w, int h, String tip, String verb) {
        if (mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h) {
            hint = verb == null ? List.of(tip) : List.of(tip, verb);
        }
    }

    /** Recipe tab row this frame, for hit detection. Set by {@link #drawTabs}. */
    private static int tabsX;
    private static int tabsY;
    private static int tabCount;

    /** The on-screen Recipe / Uses toggles this frame. */
    private static int modeX;
    private static int modeY;
    private static int modeSplit;

    /**
     * One tab per recipe for this item, up to six, with a count of any more.
     * Drawn only when there is more than one recipe.
     */
    private static int drawTabs(GuiGraphics g, Minecraft mc, int relX, int y, int mouseX, int mouseY) {
        tabCount = 0;
        // With fewer than two recipes tabCount is 0, so tabAt finds nothing and the layout does
        // not move down.
        if (recipes.size() < 2) return y;

        tabsX = relX + PAD;
        tabsY = y;
        // At most six tabs, one per grid column; further recipes are only counted in the "+N"
        // label.
        tabCount = Math.min(recipes.size(), 6);
        for (int i = 0; i < tabCount; i++) {
            RecipeStation.Shown s = recipes.get(i);
            int px = tabsX + i * CELL;
            boolean active = i == recipeIndex;
            boolean hover = mouseX >= px && mouseX < px + CELL - 2 && mouseY >= tabsY && mouseY < tabsY + CELL - 2;
            g.fill(px, tabsY, px + CELL - 2, tabsY + CELL - 2,
                active ? PhoneTheme.accent(0x55) : hover ? PhoneTheme.accent(51) : PhoneTheme.lifted(80, 6));
            if (active) g.fill(px, tabsY + CELL - 3, px + CELL - 2, tabsY + CELL - 2, PhoneTheme.ACCENT);
            if (!s.icon().isEmpty()) g.renderItem(s.icon(), px + 1, tabsY + 1);
            else g.drawCenteredString(mc.font, "?", px + CELL / 2 - 1, tabsY + 4, 0x90ffffff);
            if (hover) hint = List.of(s.label(), "Click to see this recipe");
        }
        if (recipes.size() > tabCount) {
            String more = "+" + (recipes.size() - tabCount);
            g.drawString(mc.font, more, tabsX + tabCount * CELL + 2, tabsY + 4, 0x70ffffff, false);
        }
        return y + CELL;
    }

    private static int tabAt(double mouseX, double mouseY) {
        // tabCount 0 also covers tab coordinates left over from an earlier frame.
        if (tabCount <= 0 || mouseY < tabsY || mouseY >= tabsY + CELL - 2) return -1;
        int i = (int) ((mouseX - tabsX) / CELL);
        // The cast truncates toward zero, so a point just left of the first tab (for example -0.5
        // of a cell) would map to tab 0 without the explicit mouseX >= tabsX test.
        return i >= 0 && i < tabCount && mouseX >= tabsX ? i : -1;
    }

    /**
     * "Recipe" and "Uses" as a switch, not as two unrelated things on one line.
     * Each is a click target; only the active one is drawn bright and underlined.
     */
    private static int drawModes(GuiGraphics g, Minecraft mc, int relX, int y, int mouseX, int mouseY) {
        modeX = relX + PAD;
        modeY = y;
        String rec = "Recipe";
        String uses = "Uses";
        // "Uses" starts 10px after "Recipe"; everything from there to the right padding counts as
        // Uses.
        modeSplit = mc.font.width(rec) + 10;

        boolean onRec = mouseX >= modeX && mouseX < modeX + modeSplit && mouseY >= modeY && mouseY < modeY + 10;
        boolean onUse = mouseX >= modeX + modeSplit && mouseX < relX + PANEL_W - PAD && mouseY >= modeY && mouseY < modeY + 10;

        g.drawString(mc.font, rec, modeX, modeY, !showUses ? 0xffffffff : onRec ? 0xc0ffffff : 0x60ffffff, false);
        g.drawString(mc.font, uses, modeX + modeSplit, modeY, showUses ? 0xffffffff : onUse ? 0xc0ffffff : 0x60ffffff, false);

        int ux = showUses ? modeX + modeSplit : modeX;
        int uw = showUses ? mc.font.width(uses) : mc.font.width(rec);
        g.fill(ux, modeY + 10, ux + uw, modeY + 11, PhoneTheme.ACCENT);

        if (onRec) hint = HINT_RECIPE_MODE;
        else if (onUse) hint = HINT_USES_MODE;
        return y + 14;
    }

    /** -1 outside the toggle, 0 = Recipe, 1 = Uses. */
    private static int modeAt(double mouseX, double mouseY, int relX) {
        // Reads the coordinates drawModes stored on the last frame.
        if (mouseY < modeY || mouseY >= modeY + 10 || mouseX < modeX) return -1;
        if (mouseX < modeX + modeSplit) return 0;
        return mouseX < relX + PANEL_W - PAD ? 1 : -1;
    }

    /** Result slot + quantity, and the place button beside it. */
    private static void drawResult(GuiGraphics g, Minecraft mc, int slotX, int slotY, ItemStack result, int mouseX, int mouseY) {
        // Falls back to the selected item when the recipe reports no result.
        ItemStack out = result.isEmpty() ? selected : result;
        g.fill(slotX, slotY, slotX + CELL - 2, slotY + CELL - 2, PhoneTheme.lifted(96, 6));
        g.fill(slotX, slotY, slotX + CELL - 2, slotY + 1, PhoneTheme.accent(56));
        g.renderItem(out, slotX + 1, slotY + 1);
        if (out.getCount() > 1) {
            String qty = String.valueOf(out.getCount());
            g.drawString(mc.font, qty, slotX + CELL + 2, slotY + 5, PhoneTheme.TEXT, false);
        }
        if (mouseX >= slotX && mouseX < slotX + CELL - 1 && mouseY >= slotY && mouseY < slotY + CELL - 1) {
            hovered = out;
        }
        drawPlace(g, mc, slotX, slotY, mouseX, mouseY);
    }

    /**
     * The "+" that moves this recipe's ingredients into the open crafting grid.
     * Shift places as many as the inventory can supply.
     */
    private static void drawPlace(GuiGraphics g, Minecraft mc, int slotX, int slotY, int mouseX, int mouseY) {
        RecipeStation.Shown current = recipes.isEmpty() ? null : recipes.get(Math.min(recipeIndex, recipes.size() - 1));
        // State 0 hides the button, 2 means ready and clickable, and any other value draws it
        // dimmed with the "not enough items" hint.
        placeState = RecipeTransfer.state(mc, current == null ? null : current.source());
        if (placeState == 0) {
            placeW = 0;
            return;
        }

        placeW = 16;
        // Places the button flush with the panel's inner right edge: 120 is PANEL_W, so with slotX
        // = relX + 6 the button spans relX + 92 + 6 to relX + 114, which is PANEL_W - PAD.
        placeX = slotX + 120 - 12 - placeW;
        placeY = slotY;
        boolean ready = placeState == 2;
        boolean hover = mouseX >= placeX && mouseX < placeX + placeW && mouseY >= placeY && mouseY < placeY + 16;

        int bed = ready ? (hover ? 0xff2e7d4f : 0xc01e5636) : 0x40202020;
        g.fill(placeX, placeY, placeX + placeW, placeY + 16, bed);
        g.fill(placeX, placeY, placeX + placeW, placeY + 1, ready ? 0x40ffffff : 0x18ffffff);
        g.drawCenteredString(mc.font, "+", placeX + placeW / 2, placeY + 4, ready ? 0xffffffff : 0x60ffffff);

        if (hover) hint = ready ? HINT_READY : HINT_SHORT;
    }
    
    /** Cycles alternate inputs (tags / multiple variants). */
    private static ItemStack cycle(List<ItemStack> options) {
        if (options.isEmpty()) return ItemStack.EMPTY;
        // All slots share the clock, so alternates switch together every 1200 ms; with 3 options
        // the index steps 0, 1, 2, 0. The remainder is below size, so the int cast cannot
        // overflow.
        return options.get((int) ((System.currentTimeMillis() / 1200) % options.size()));
    }

    public static void renderTooltip(GuiGraphics g, Minecraft mc, int mouseX, int mouseY) {
        // A failed give stays on screen while the cursor rests on the item it was for.
        if (giveProblem != null) {
            if (!selected.isEmpty() || hovered.isEmpty() || !ItemStack.isSameItem(hovered, giveFor)) giveProblem = null;
            else hint = giveProblem;
        }
        // An item tooltip takes precedence over any text hint from the same frame, except a give
        // failure.
        if (!hovered.isEmpty() && giveProblem == null) {
            g.renderTooltip(mc.font, hovered, mouseX, mouseY);
            return;
        }
        if (hint != null && !hint.isEmpty()) {
            // The lines after the first are instructions, not names, so they take
            // the gray that real item tooltips use for their detail lines.
            List<Component> lines = new ArrayList<>(hint.size());
            for (int i = 0; i < hint.size(); i++) {
                MutableComponent line = Component.literal(hint.get(i));
                lines.add(i == 0 ? line : line.withStyle(ChatFormatting.GRAY));
            }
            g.renderComponentTooltip(mc.font, lines, mouseX, mouseY);
        }
    }

    /** True when the cursor is on the place button this frame and it is ready. */
    private static boolean overPlace(double mouseX, double mouseY) {
        // Only the ready state accepts a click; a zero width means the button was not drawn this
        // frame, so its old rect must not count.
        return placeW > 0 && placeState == 2
            && mouseX >= placeX && mouseX < placeX + placeW
            && mouseY >= placeY && mouseY < placeY + 16;
    }

    public static boolean click(Minecraft mc, double mouseX, double mouseY, int relX, int relY, int panelH) {
        // The panel bounds are inclusive on every side.
        if (mouseX < relX || mouseX > relX + PANEL_W
            || mouseY < relY || mouseY > relY + panelH) {
            return false;
        }
        if (overPlace(mouseX, mouseY)) {
            RecipeStation.Shown current = recipes.get(Math.min(recipeIndex, recipes.size() - 1));
            RecipeTransfer.place(mc, current.source(), Screen.hasShiftDown());
            return true;
        }
        // Tools and the rail are checked before the recipe controls, so they work in both the grid
        // and recipe views.
        PhoneTools.Tool tool = toolAt(mouseX, mouseY, relX, relY, panelH);
        if (tool != null) {
            PhoneTools.activate(tool, Screen.hasShiftDown());
            return true;
        }
        int railCell = railAt(mouseX, mouseY, relX, relY);
        if (railCell == RAIL_PREV) {
            pageRail(-1);
            return true;
        }
        if (railCell == RAIL_NEXT) {
            pageRail(1);
            return true;
        }
        if (railCell >= 0) {
            selectCategory(railCell);
            return true;
        }
        if (!selected.isEmpty()) {
            int mode = modeAt(mouseX, mouseY, relX);
            if (mode >= 0) {
                boolean wantUses = mode == 1;
                if (wantUses != showUses) {
                    showUses = wantUses;
                    reselect(mc);
                }
                return true;
            }
            int tab = tabAt(mouseX, mouseY);
            if (backW > 0 && mouseX >= backX && mouseX < backX + backW && mouseY >= backY && mouseY < backY + 9) {
                walkBack(mc);
                return true;
            }
            if (tab >= 0) {
                recipeIndex = tab;
                return true;
            }
            // Clicking another item in the recipe makes it the new subject, so
            // the player can walk the whole chain.
            if (!hovered.isEmpty() && !ItemStack.isSameItem(hovered, selected)) {
                walkInto(mc, hovered.copy());
                return true;
            }
            // A click anywhere else in the recipe view closes it and drops the trail.
            selected = ItemStack.EMPTY;
            recipes = new ArrayList<>();
            recipeIndex = 0;
            trail.clear();
            return true;
        }
        if (!hovered.isEmpty()) {
            if (PhoneTools.giveMode()) {
                // Give mode: hand the item to the player instead of showing its recipe.
                String problem = PhoneTools.give(hovered, !Screen.hasShiftDown());
                giveProblem = problem == null ? null : List.of(problem);
                giveFor = hovered.copy();
                return true;
            }
            select(mc, hovered.copy());
            return true;
        }
        return false;
    }

    /** True when showing what the selected item is used in, false for how it is made. */
    private static boolean showUses;

    /**
     * R shows what makes the hovered item; U shows what it is made INTO.
     * Returns true when the key did something.
     */
    public static boolean handleLookupKey(Minecraft mc, int key, ItemStack hoveredInSlot) {
        if (key != KEY_R && key != KEY_U) return false;
        // An item under the cursor in this panel takes precedence over the host screen's slot.
        ItemStack target = !hovered.isEmpty() ? hovered.copy()
            : hoveredInSlot != null && !hoveredInSlot.isEmpty() ? hoveredInSlot.copy() : ItemStack.EMPTY;
        if (target.isEmpty()) return false;
        showUses = key == KEY_U;
        // A hotkey lookup starts a new chain, so no back arrow leads to an unrelated item.
        trail.clear();
        if (showUses) selectUses(mc, target); else select(mc, target);
        return true;
    }

    /** Walks one step deeper and remembers where we came from. */
    private static void walkInto(Minecraft mc, ItemStack next) {
        // Nothing is pushed when no item is selected. The cap of 16 drops the oldest entries
        // first.
        if (!selected.isEmpty()) {
            trail.addLast(selected);
            while (trail.size() > MAX_TRAIL) trail.removeFirst();
        }
        select(mc, next);
    }

    /** One step back, to where the player came from. */
    private static void walkBack(Minecraft mc) {
        // With nothing to go back to, this leaves the recipe view.
        if (trail.isEmpty()) {
            selected = ItemStack.EMPTY;
            recipes = new ArrayList<>();
            recipeIndex = 0;
            return;
        }
        select(mc, trail.removeLast());
    }

    /** Re-derive for the current item after the mode changed, without disturbing the trail. */
    private static void reselect(Minecraft mc) {
        // Keeps the current subject, and the trail is left untouched.
        ItemStack s = selected;
        if (showUses) selectUses(mc, s); else select(mc, s);
    }

    private static void selectUses(Minecraft mc, ItemStack subject) {
        selected = subject;
        recipeIndex = 0;
        recipes = new ArrayList<>();
        // Without a connection or level the subject stays selected with no entries, so the view
        // shows its "none" text.
        if (mc.getConnection() == null || mc.level == null) return;

        for (RecipeHolder<?> holder : mc.getConnection().getRecipeManager().getRecipes()) {
            ItemStack result = RecipeStation.resultOf(holder.value(), mc.level.registryAccess());
            // Recipes that make the subject itself are not listed as its uses.
            if (result.isEmpty() || ItemStack.isSameItem(result, subject)) continue;
            RecipeStation.Shown shown = RecipeStation.show(holder, result);
            if (shown != null && consumes(shown, subject)) {
                recipes.add(shown);
                // Stops after 12 matches, in the order the recipe manager returns them.
                if (recipes.size() >= 12) break;
            }
        }
    }

    private static boolean consumes(RecipeStation.Shown shown, ItemStack subject) {
        for (List<ItemStack> options : shown.ingredients()) {
            for (ItemStack o : options) {
                if (ItemStack.isSameItem(o, subject)) return true;
            }
        }
        return false;
    }

    private static void select(Minecraft mc, ItemStack stack) {
        // Showing how an item is made sets the Recipes/Uses switch to match.
        showUses = false;
        selected = stack;
        recipeIndex = 0;
        recipes = new ArrayList<>();
        if (mc.getConnection() == null || mc.level == null) return;

        // All recipes for this item, so cycling can show every way to make it.
        for (RecipeHolder<?> holder : mc.getConnection().getRecipeManager().getRecipes()) {
            ItemStack result = RecipeStation.resultOf(holder.value(), mc.level.registryAccess());
            // isSameItem matches on the item alone, so every recipe for that item counts
            // regardless of count.
            if (result.isEmpty() || !ItemStack.isSameItem(result, stack)) continue;
            RecipeStation.Shown shown = RecipeStation.show(holder, result);
            if (shown != null) recipes.add(shown);
        }
    }

    public static boolean scroll(double mouseX, double mouseY, double delta, int relX, int relY, int panelH) {
        if (mouseX < relX || mouseX > relX + PANEL_W
            || mouseY < relY || mouseY > relY + panelH) {
            return false;
        }
        // The recipe view does not scroll, and returning false leaves the event to the host
        // screen.
        if (!selected.isEmpty()) return false;
        int rows = (results.size() + COLS - 1) / COLS;
        int maxScroll = Math.max(0, rows - rows(relY, panelH));
        // One row per wheel event whatever its size; a positive delta moves up, and 0.3 still
        // moves a full row.
        scroll = Math.clamp(scroll - (int) Math.signum(delta), 0, maxScroll);
        return true;
    }
}
