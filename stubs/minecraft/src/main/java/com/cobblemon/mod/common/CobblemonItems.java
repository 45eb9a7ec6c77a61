// Stand-in for Cobblemon's CobblemonItems: the Cobblemon items the mods name by id. The stand-in
// loader registers each field under cobblemon:<field name in lower case>.
package com.cobblemon.mod.common;

import net.minecraft.world.item.Item;

public final class CobblemonItems {
    public static final Item POKE_BALL = new Item(new Item.Properties());
    public static final Item GREAT_BALL = new Item(new Item.Properties());
    public static final Item ULTRA_BALL = new Item(new Item.Properties());
    public static final Item POTION = new Item(new Item.Properties());
    public static final Item RED_APRICORN = new Item(new Item.Properties());
    public static final Item YELLOW_APRICORN = new Item(new Item.Properties());
    public static final Item GREEN_APRICORN = new Item(new Item.Properties());
    public static final Item BLUE_APRICORN = new Item(new Item.Properties());
    public static final Item PINK_APRICORN = new Item(new Item.Properties());
    public static final Item BLACK_APRICORN = new Item(new Item.Properties());
    public static final Item WHITE_APRICORN = new Item(new Item.Properties());

    private CobblemonItems() {}
}
