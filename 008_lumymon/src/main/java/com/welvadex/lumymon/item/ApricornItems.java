package com.welvadex.lumymon.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

/**
 * The items an Apricorn Box accepts: Cobblemon's seven apricorns, matched by registry id so
 * nothing from Cobblemon is referenced at compile time.
 */
public class ApricornItems {

    private static final List<String> APRICORNS = List.of(
            "cobblemon:red_apricorn",
            "cobblemon:yellow_apricorn",
            "cobblemon:green_apricorn",
            "cobblemon:blue_apricorn",
            "cobblemon:pink_apricorn",
            "cobblemon:black_apricorn",
            "cobblemon:white_apricorn"
    );

    public static boolean isValidItem(ItemStack stack) {
        return APRICORNS.contains(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
    }
}
