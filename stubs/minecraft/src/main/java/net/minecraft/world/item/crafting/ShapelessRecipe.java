// Stand-in for Minecraft's ShapelessRecipe: ingredients in any grid slots make the result. JSON:
// {"type": "minecraft:crafting_shapeless", "ingredients": [{"item": ...}, ...], "result": {"id": ..., "count": n}}.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
    /**
     * Reads only result and ingredients, unlike Minecraft, which also takes group and category and
     * rejects an empty list or more than nine ingredients.
     */
    static final MapCodec<ShapelessRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            ItemStack.CODEC.fieldOf("result").forGetter(r -> r.result),
            Ingredient.CODEC.listOf().fieldOf("ingredients").forGetter(r -> r.ingredients)).apply(i, ShapelessRecipe::new));
    private final ItemStack result;
    private final NonNullList<Ingredient> ingredients = NonNullList.create();

    public ShapelessRecipe(ItemStack result, java.util.List<Ingredient> ingredients) {
        this.result = result;
        this.ingredients.addAll(ingredients);
    }

    @Override public NonNullList<Ingredient> getIngredients() { return ingredients; }

    /** As many filled slots as ingredients, and every ingredient covered by one of them. */
    @Override public boolean matches(CraftingInput input, Level level) {
        StackedContents contents = new StackedContents();
        int filled = 0;
        for (ItemStack stack : input.items()) {
            if (stack.isEmpty()) continue;
            filled++;
            contents.accountStack(stack);
        }
        return filled == ingredients.size() && contents.canCraft(this, null);
    }

    @Override public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return result.copy(); }

    @Override public boolean canCraftInDimensions(int width, int height) { return width * height >= ingredients.size(); }

    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }

    @Override public RecipeSerializer<?> getSerializer() { return RecipeSerializer.SHAPELESS_RECIPE; }
}
