// Stand-in for Minecraft's CraftingMenu: the crafting table's 3x3 grid (slots 0-8; no result slot here)
// over the player's inventory (9-35 main, 36-44 hotbar). The recipe book places a recipe by moving its
// ingredients from the inventory into the grid; closing gives the grid back to the player.
package net.minecraft.world.inventory;

import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;

public class CraftingMenu extends RecipeBookMenu<CraftingInput, CraftingRecipe> {
    private final SimpleContainer craftSlots = new SimpleContainer(9);

    public CraftingMenu(int containerId, Inventory inventory) {
        super(MenuType.CRAFTING, containerId);
        for (int i = 0; i < 9; i++) addSlot(new Slot(craftSlots, i, 30 + i % 3 * 18, 17 + i / 3 * 18));
        for (int i = 9; i < 36; i++) addSlot(new Slot(inventory, i, 8 + i % 9 * 18, 84 + (i / 9 - 1) * 18));
        for (int i = 0; i < 9; i++) addSlot(new Slot(inventory, i, 8 + i * 18, 142));
    }

    /** The grid is cleared into the inventory, then one set (placeAll: as many as fit) is moved in. */
    @Override public void handlePlacement(boolean placeAll, RecipeHolder<?> recipe, ServerPlayer player) {
        if (!(recipe.value() instanceof CraftingRecipe r) || !r.canCraftInDimensions(3, 3)) return;
        clearGrid(player);
        Inventory inventory = player.getInventory();
        int width = r instanceof ShapedRecipe shaped ? shaped.getWidth() : 3;
        List<Ingredient> wanted = r.getIngredients();
        boolean full = false;
        for (boolean first = true; first || placeAll && !full; first = false) {
            StackedContents have = new StackedContents();
            inventory.fillStackedContents(have);
            if (!have.canCraft(r, null)) break;
            for (int i = 0; i < wanted.size(); i++) {
                int slot = i / width * 3 + i % width;
                for (ItemStack stack : inventory.items) {
                    if (stack.isEmpty() || wanted.get(i).isEmpty() || !wanted.get(i).test(stack)) continue;
                    ItemStack here = craftSlots.getItem(slot);
                    if (here.isEmpty()) craftSlots.setItem(slot, stack.split(1));
                    else here.grow(stack.split(1).getCount());
                    full |= craftSlots.getItem(slot).getCount() >= craftSlots.getItem(slot).getMaxStackSize();
                    break;
                }
            }
        }
        broadcastChanges();
    }

    private void clearGrid(Player player) {
        for (int i = 0; i < 9; i++) {
            ItemStack stack = craftSlots.removeItemNoUpdate(i);
            if (!stack.isEmpty()) player.getInventory().placeItemBackInInventory(stack);
        }
    }

    @Override public void removed(Player player) {
        super.removed(player);
        if (!player.level().isClientSide()) clearGrid(player);
    }

    @Override public void fillCraftSlotsStackedContents(StackedContents contents) { craftSlots.getItems().forEach(contents::accountStack); }

    @Override public int getGridWidth() { return 3; }

    @Override public int getGridHeight() { return 3; }

    @Override public RecipeBookType getRecipeBookType() { return RecipeBookType.CRAFTING; }

    /** Shift-clicks are not stood in here. */
    @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    /**
     * Always true in this stub, while the game's CraftingMenu checks that the crafting table is
     * still there and the player is within reach.
     */
    @Override public boolean stillValid(Player player) { return true; }
}
