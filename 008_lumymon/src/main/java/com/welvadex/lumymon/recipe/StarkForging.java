/*
 * An immutable recipe with one input and one output. matches tests only the single input item
 * against the Ingredient. assemble returns a copy of output, while getResultItem and getOutput
 * return the stored stack itself, so callers that modify it must copy it first. getType and
 * getSerializer tie it to ModRecipes, so a lookup by STARK_FORGING_TYPE finds it.
 */
package com.welvadex.lumymon.recipe;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

/**
 * A lumymon:stark_forging recipe: one input item is forged into the result over cookTime ticks
 * in the Stark Forge.
 */
public class StarkForging implements Recipe<SingleRecipeInput> {
    private final String group;
    private final Ingredient input;
    private final ItemStack output;
    private final float experience;
    private final int cookTime;

    /**
     * cookTime is in ticks and becomes the forge's cookTimeTotal.
     */
    public StarkForging(String group, Ingredient input, ItemStack output, float experience, int cookTime) {
        this.group = group;
        this.input = input;
        this.output = output;
        this.experience = experience;
        this.cookTime = cookTime;
    }

    @Override
    public String getGroup() { return group; }
    public Ingredient getInput() { return input; }
    public ItemStack getOutput() { return output; }
    public float getExperience() { return experience; }
    public int getCookTime() { return cookTime; }

    @Override
    public boolean matches(SingleRecipeInput recipeInput, Level world) {
        // Only the item is tested, not the count, so a stack of any size matches.
        return input.test(recipeInput.item());
    }

    @Override
    public ItemStack assemble(SingleRecipeInput recipeInput, HolderLookup.Provider registries) {
        return output.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // A recipe with a single input fits every grid size.
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return output;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.STARK_FORGING_SERIALIZER;
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.STARK_FORGING_TYPE;
    }
}
