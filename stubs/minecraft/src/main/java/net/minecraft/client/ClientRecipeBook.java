// Stand-in for Minecraft's ClientRecipeBook: the client's copy of the player's recipe book.
package net.minecraft.client;

import net.minecraft.stats.RecipeBook;

public class ClientRecipeBook extends RecipeBook {}
