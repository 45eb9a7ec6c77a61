// Stand-in for Minecraft's ShapedRecipe: a width x height pattern of ingredients (row by row), which
// may sit anywhere in a larger grid.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    private final int width, height;
    private final NonNullList<Ingredient> ingredients;
    private final ItemStack result;

    public ShapedRecipe(int width, int height, NonNullList<Ingredient> ingredients, ItemStack result) {
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.result = result;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    @Override public NonNullList<Ingredient> getIngredients() { return ingredients; }

    @Override public boolean canCraftInDimensions(int w, int h) { return w >= width && h >= height; }

    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }

    @Override public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return result.copy(); }

    /**
     * No mirrored placement is tried, unlike Minecraft, whose shaped recipes also match the
     * pattern flipped left to right.
     */
    @Override public boolean matches(CraftingInput input, Level level) {
        for (int dx = 0; dx + width <= input.width(); dx++)
            for (int dy = 0; dy + height <= input.height(); dy++) if (matchesAt(input, dx, dy)) return true;
        return false;
    }

    private boolean matchesAt(CraftingInput input, int dx, int dy) {
        for (int x = 0; x < input.width(); x++)
            for (int y = 0; y < input.height(); y++) {
                int px = x - dx, py = y - dy;
                boolean inside = px >= 0 && py >= 0 && px < width && py < height;
                Ingredient want = inside ? ingredients.get(py * width + px) : Ingredient.EMPTY;
                if (!want.test(input.getItem(y * input.width() + x))) return false;
            }
        return true;
    }

    /**
     * Returns null, unlike Minecraft, which gives the shaped recipe serializer.
     */
    @Override public RecipeSerializer<?> getSerializer() { return null; }
}
