package com.welvadex.lumymon.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * An item that always renders with the enchantment glint.
 */
public class ShinyItem extends Item {

    public ShinyItem(Properties settings) {
        super(settings);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }
}
