// Stand-in for Minecraft's RecipeBookMenu: a menu with a crafting grid the recipe book can fill.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;

public abstract class RecipeBookMenu<I extends RecipeInput, R extends Recipe<I>> extends AbstractContainerMenu {
    protected RecipeBookMenu(MenuType<?> type, int containerId) { super(type, containerId); }

    /** Moves the recipe's ingredients from the player's inventory into the grid (done on the server). */
    public void handlePlacement(boolean placeAll, RecipeHolder<?> recipe, ServerPlayer player) {}

    public abstract void fillCraftSlotsStackedContents(StackedContents contents);

    public abstract int getGridWidth();

    public abstract int getGridHeight();

    public abstract RecipeBookType getRecipeBookType();
}
