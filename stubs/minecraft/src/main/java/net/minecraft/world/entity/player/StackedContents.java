// Stand-in for Minecraft's StackedContents: counts items and answers whether a recipe's
// ingredients can all be covered by them at once.
package net.minecraft.world.entity.player;

import it.unimi.dsi.fastutil.ints.IntList;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

public class StackedContents {
    private final Map<Item, Integer> counts = new IdentityHashMap<>();

    public void accountStack(ItemStack stack) {
        if (!stack.isEmpty()) counts.merge(stack.getItem(), stack.getCount(), Integer::sum);
    }

    /**
     * The output list is ignored here, while the game's StackedContents fills it with the chosen
     * items when it is not null.
     */
    public boolean canCraft(Recipe<?> recipe, IntList output) {
        List<Ingredient> wanted = new ArrayList<>();
        for (Ingredient i : recipe.getIngredients()) if (!i.isEmpty()) wanted.add(i);
        return cover(wanted, 0, new IdentityHashMap<>(counts));
    }

    private static boolean cover(List<Ingredient> wanted, int at, Map<Item, Integer> left) {
        if (at == wanted.size()) return true;
        for (ItemStack option : wanted.get(at).getItems()) {
            Item item = option.getItem();
            int n = left.getOrDefault(item, 0);
            if (n <= 0) continue;
            left.put(item, n - 1);
            if (cover(wanted, at + 1, left)) return true;
            left.put(item, n);
        }
        return false;
    }
}
