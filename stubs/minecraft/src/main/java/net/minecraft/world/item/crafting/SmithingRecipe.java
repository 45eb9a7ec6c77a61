// Stand-in for Minecraft's SmithingRecipe: template + base + addition in a smithing table.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public interface SmithingRecipe extends Recipe<RecipeInput> {
    @Override default RecipeType<?> getType() { return RecipeType.SMITHING; }

    boolean isTemplateIngredient(ItemStack stack);

    boolean isBaseIngredient(ItemStack stack);

    boolean isAdditionIngredient(ItemStack stack);
}
