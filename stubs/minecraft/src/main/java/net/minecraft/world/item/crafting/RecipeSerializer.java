// Stand-in for Minecraft's RecipeSerializer: reads and writes one kind of recipe.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public interface RecipeSerializer<T extends Recipe<?>> {
    /** Registered as minecraft:crafting_shapeless. */
    RecipeSerializer<ShapelessRecipe> SHAPELESS_RECIPE = new RecipeSerializer<>() {
        @Override public MapCodec<ShapelessRecipe> codec() { return ShapelessRecipe.CODEC; }

        @Override public StreamCodec<RegistryFriendlyByteBuf, ShapelessRecipe> streamCodec() { return null; }
    };

    /** How the recipe is read from its JSON file. */
    MapCodec<T> codec();

    StreamCodec<RegistryFriendlyByteBuf, T> streamCodec();
}
