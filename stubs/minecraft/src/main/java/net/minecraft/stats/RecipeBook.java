// Stand-in for Minecraft's RecipeBook: the recipes a player has unlocked.
package net.minecraft.stats;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeHolder;

public class RecipeBook {
    private final Set<ResourceLocation> known = new HashSet<>();

    public void add(RecipeHolder<?> recipe) { known.add(recipe.id()); }

    public boolean contains(RecipeHolder<?> recipe) { return known.contains(recipe.id()); }
}
