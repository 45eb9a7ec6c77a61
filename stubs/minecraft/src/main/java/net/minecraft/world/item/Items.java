// Stand-in for Minecraft's Items: the vanilla items the mods name. The stand-in loader registers
// each field under minecraft:<field name in lower case>.
package net.minecraft.world.item;

public class Items {
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item STICK = new Item(new Item.Properties());
    public static final Item BREAD = new Item(new Item.Properties());
    public static final Item IRON_INGOT = new Item(new Item.Properties());
    public static final Item GOLD_INGOT = new Item(new Item.Properties());
    public static final Item DIAMOND = new Item(new Item.Properties());
    public static final Item EMERALD = new Item(new Item.Properties());
}
