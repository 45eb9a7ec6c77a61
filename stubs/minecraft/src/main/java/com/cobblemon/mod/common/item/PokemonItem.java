// Stand-in for Cobblemon's PokemonItem: an item stack that shows a Pokémon (its species and aspects).
package com.cobblemon.mod.common.item;

import com.cobblemon.mod.common.pokemon.Species;
import java.util.Set;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class PokemonItem extends Item {
    private static final PokemonItem ITEM = new PokemonItem();

    private PokemonItem() { super(new Item.Properties()); }

    /** A stack showing the species with the aspects (the tint is ignored here). */
    public static ItemStack from(Species species, Set<String> aspects, int count, Object tint) { return new ItemStack(ITEM, count); }
}
