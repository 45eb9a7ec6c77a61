package cloud.pellavan.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.RecipeBookType;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * Fills the open recipe-book menu from the phone: checks whether a recipe
 * suits the open menu and what the player carries, and asks the game mode to
 * place it. Handles the crafting grid and the furnace family.
 */
public final class RecipeTransfer {
    /** Not a recipe-book menu at all, or not a recipe the book can show. */
    public static final int NONE = 0;
    /** In the book, but the grid still needs more than the player carries. */
    public static final int SHORT = 1;
    /** Everything is on hand: sending this will craft. */
    public static final int READY = 2;

    /** What sending this recipe would do, by what the player carries. */
    public static int state(Minecraft mc, RecipeHolder<?> holder) {
        // With no player, or no recipe to test, nothing can be placed, so this counts as not
        // placeable.
        if (mc == null || mc.player == null || holder == null) return NONE;
        // Only recipe-book menus can take a placed recipe.
        if (!(mc.player.containerMenu instanceof RecipeBookMenu<?, ?> menu)) return NONE;
        // Only recipes in the player's own recipe book are offered.
        if (!mc.player.getRecipeBook().contains(holder)) return NONE;
        Recipe<?> recipe = holder.value();
        if (!fits(menu, recipe)) return NONE;

        // Both the inventory and the items already in the menu's craft slots count as available,
        // so a partly filled grid can still reach READY.
        StackedContents contents = new StackedContents();
        mc.player.getInventory().fillStackedContents(contents);
        menu.fillCraftSlotsStackedContents(contents);
        // No output list is needed; only whether the recipe can be made.
        return contents.canCraft(recipe, null) ? READY : SHORT;
    }

    /**
     * Whether the recipe belongs to the open menu's recipe book (and, for
     * crafting, fits its grid).
     */
    private static boolean fits(RecipeBookMenu<?, ?> menu, Recipe<?> recipe) {
        RecipeBookType book = menu.getRecipeBookType();
        // Crafting recipes must also fit the grid, so a 3x3 recipe gives NONE in a smaller grid.
        if (recipe instanceof CraftingRecipe) {
            return book == RecipeBookType.CRAFTING
                    && recipe.canCraftInDimensions(menu.getGridWidth(), menu.getGridHeight());
        }
        // Each furnace type matches only its own book; any other recipe type gives NONE.
        RecipeType<?> type = recipe.getType();
        if (type == RecipeType.SMELTING) return book == RecipeBookType.FURNACE;
        if (type == RecipeType.BLASTING) return book == RecipeBookType.BLAST_FURNACE;
        if (type == RecipeType.SMOKING) return book == RecipeBookType.SMOKER;
        return false;
    }

    /**
     * Asks the game mode to place the recipe into the open menu; does nothing
     * when the recipe does not suit that menu.
     */
    public static void place(Minecraft mc, RecipeHolder<?> holder, boolean useMaxItems) {
        if (mc == null || mc.player == null || mc.gameMode == null || holder == null) return;
        // Only NONE is refused; a SHORT recipe is still sent.
        if (state(mc, holder) == NONE) return;
        mc.gameMode.handlePlaceRecipe(mc.player.containerMenu.containerId, holder, useMaxItems);
    }

    private RecipeTransfer() {}
}
