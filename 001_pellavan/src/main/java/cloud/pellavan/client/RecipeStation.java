/*
 * Reduces a recipe to what a recipe card draws: a station label and icon, whether it goes on a
 * crafting grid and at what width and height, the ingredient slots, and the result. show combines
 * of and ingredientsOf into a Shown, taking the result as an argument, which callers can read
 * first through resultOf. Exceptions from recipe calls are caught and turned into empty values,
 * and each slot keeps at most twelve candidate items. Every member is static and no state is kept.
 */
package cloud.pellavan.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.SmithingRecipe;

/**
 * Reads a recipe down to the three things a card needs: what it makes, where
 * it is made, and the ingredient slots.
 */
public final class RecipeStation {
    private static final int MAX_OPTIONS = 12;

    /**
     * icon may be ItemStack.EMPTY when no fitting item is known; onGrid is true only for crafting
     * recipes.
     */
    public record Station(String label, ItemStack icon, boolean onGrid) {}

    /** The result straight off the recipe, or empty if it cannot be read. */
    public static ItemStack resultOf(Recipe<?> recipe, HolderLookup.Provider registries) {
        if (recipe == null) return ItemStack.EMPTY;
        try {
            // Any exception from the recipe yields EMPTY, which show then treats as nothing to
            // draw.
            return recipe.getResultItem(registries);
        } catch (Exception e) {
            return ItemStack.EMPTY;
        }
    }

    /**
     * The recipe plus its result, ready to draw. Null without a recipe or with
     * an empty result.
     */
    public static Shown show(RecipeHolder<?> holder, ItemStack result) {
        if (holder == null || result.isEmpty()) return null;
        Recipe<?> recipe = holder.value();
        Station station = of(recipe);
        // Ingredients are read for every station; width and height stay 0 off the grid.
        List<List<ItemStack>> ingredients = ingredientsOf(recipe);
        int width = 0;
        int height = 0;
        if (station.onGrid()) {
            if (recipe instanceof ShapedRecipe shaped) {
                // Shaped recipes keep their own size, so a 2 by 2 recipe stays 2 by 2.
                width = shaped.getWidth();
                height = shaped.getHeight();
            } else {
                // Shapeless recipes fill rows of up to three: 5 ingredients give width 3 and
                // height (5 + 2) / 3 = 2, 2 give 2 by 1, and none give width 1 and height 0.
                width = Math.min(3, Math.max(1, ingredients.size()));
                height = (ingredients.size() + width - 1) / width;
            }
        }
        return new Shown(station.label(), station.icon(),
                station.onGrid(), width, height, ingredients, result, holder);
    }

    /**
     * Station wins over shape: any crafting recipe, shaped or shapeless, is
     * drawn on a grid.
     */
    public static Station of(Recipe<?> recipe) {
        if (recipe == null) return new Station("Recipe", ItemStack.EMPTY, false);
        // Checked before the type, so every CraftingRecipe goes on the grid whatever its type.
        if (recipe instanceof CraftingRecipe)
            return new Station("Crafting", new ItemStack(Items.CRAFTING_TABLE), true);

        RecipeType<?> type = recipe.getType();
        if (type == RecipeType.SMELTING)
            return new Station("Furnace", new ItemStack(Items.FURNACE), false);
        if (type == RecipeType.BLASTING)
            return new Station("Blast furnace", new ItemStack(Items.BLAST_FURNACE), false);
        if (type == RecipeType.SMOKING)
            return new Station("Smoker", new ItemStack(Items.SMOKER), false);
        if (type == RecipeType.CAMPFIRE_COOKING)
            return new Station("Campfire", new ItemStack(Items.CAMPFIRE), false);
        if (type == RecipeType.STONECUTTING)
            return new Station("Stonecutter", new ItemStack(Items.STONECUTTER), false);
        // Smithing is matched by class, after the type checks.
        if (recipe instanceof SmithingRecipe)
            return new Station("Smithing table", new ItemStack(Items.SMITHING_TABLE), false);

        // Any other type is named after its registry key; a type missing from the registry gets
        // the generic label.
        ResourceLocation id = BuiltInRegistries.RECIPE_TYPE.getKey(type);
        if (id == null) return new Station("Recipe", ItemStack.EMPTY, false);
        // A key such as mymod:fancy_oven becomes Mymod: Fancy oven, with the icon of the item
        // registered under that same key, if any.
        return new Station(readable(id), iconFor(id), false);
    }

    private static List<List<ItemStack>> ingredientsOf(Recipe<?> recipe) {
        // Smithing recipes are asked slot by slot instead of through getIngredients.
        if (recipe instanceof SmithingRecipe smithing) return smithingSlots(smithing);
        NonNullList<Ingredient> ingredients;
        try {
            // A recipe whose ingredient list throws is shown with no slots.
            ingredients = recipe.getIngredients();
        } catch (Exception e) {
            return List.of();
        }
        List<List<ItemStack>> out = new ArrayList<>(ingredients.size());
        // One inner list per ingredient, in recipe order; an ingredient with no items becomes an
        // empty slot.
        for (Ingredient ingredient : ingredients) out.add(options(ingredient));
        return out;
    }

    /** Up to MAX_OPTIONS items that can fill this slot. */
    private static List<ItemStack> options(Ingredient ingredient) {
        ItemStack[] items = ingredient.getItems();
        if (items.length == 0) return List.of();
        List<ItemStack> out = new ArrayList<>(Math.min(items.length, MAX_OPTIONS));
        // Keeps the first twelve items in the ingredient's own order and drops the rest.
        for (int i = 0; i < items.length && i < MAX_OPTIONS; i++) out.add(items[i]);
        return out;
    }

    private static List<List<ItemStack>> smithingSlots(SmithingRecipe recipe) {
        // Always three slots, in the order template, base, addition; a slot with no match is an
        // empty list.
        List<List<ItemStack>> out = new ArrayList<>(3);
        out.add(matching(recipe::isTemplateIngredient));
        out.add(matching(recipe::isBaseIngredient));
        out.add(matching(recipe::isAdditionIngredient));
        return out;
    }

    /**
     * Asks each registered item whether it fits the smithing slot, keeping up
     * to MAX_OPTIONS matches.
     */
    private static List<ItemStack> matching(Predicate<ItemStack> test) {
        List<ItemStack> found = new ArrayList<>();
        // Walks the item registry for each slot, testing a fresh one-item stack each time; it
        // stops early only once twelve items match.
        for (var item : BuiltInRegistries.ITEM) {
            ItemStack stack = new ItemStack(item);
            boolean fits;
            try {
                fits = test.test(stack);
            } catch (Exception e) {
                // An item whose test throws is skipped instead of ending the search.
                continue;
            }
            if (fits) {
                found.add(stack);
                if (found.size() >= MAX_OPTIONS) break;
            }
        }
        return found;
    }

    private static String readable(ResourceLocation id) {
        String path = titleCase(id.getPath().replace('_', ' '));
        // Vanilla types drop the namespace; others get it as a title-cased prefix.
        if ("minecraft".equals(id.getNamespace())) return path;
        return titleCase(id.getNamespace().replace('_', ' ')) + ": " + path;
    }

    private static String titleCase(String raw) {
        if (raw.isEmpty()) return raw;
        // Only the first character is upper case and the rest is lowered, so FANCY OVEN becomes
        // Fancy oven; an empty string is returned as is.
        return Character.toUpperCase(raw.charAt(0)) + raw.substring(1).toLowerCase(Locale.ROOT);
    }

    private static ItemStack iconFor(ResourceLocation id) {
        // Reuses the recipe type's id as an item id; without such an item the icon is EMPTY.
        return BuiltInRegistries.ITEM.getOptional(id).map(ItemStack::new).orElse(ItemStack.EMPTY);
    }

    /**
     * No instances; all members are static.
     */
    private RecipeStation() {}

    /** A card's worth of recipe. */
    public record Shown(String label, ItemStack icon, boolean onGrid,
                        int width, int height, List<List<ItemStack>> ingredients,
                        ItemStack result, RecipeHolder<?> source) {
        /**
         * True when both sides are at most 2, so 2 by 2 grids count as small, and so do off-grid
         * stations, whose size is 0 by 0.
         */
        public boolean small() { return width <= 2 && height <= 2; }
    }
}
