// Stand-in for Minecraft's Items: the vanilla items the mods name. The stand-in loader registers
// each field under minecraft:<field name in lower case>.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Blocks;

/**
 * Each field here is a plain Item except FILLED_MAP and RED_BED, unlike Minecraft, where the
 * compass, empty map, water bucket and iron sword have their own item classes, the bed is a
 * BedItem and bread carries food properties.
 */
public class Items {
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item STICK = new Item(new Item.Properties());
    public static final Item BREAD = new Item(new Item.Properties());
    public static final Item IRON_INGOT = new Item(new Item.Properties());
    public static final Item GOLD_INGOT = new Item(new Item.Properties());
    public static final Item DIAMOND = new Item(new Item.Properties());
    public static final Item COMPASS = new Item(new Item.Properties());
    public static final Item CLOCK = new Item(new Item.Properties());
    public static final Item WATER_BUCKET = new Item(new Item.Properties());
    public static final Item SUNFLOWER = new Item(new Item.Properties());
    public static final Item GLASS = new Item(new Item.Properties());
    public static final Item CHEST = new Item(new Item.Properties());
    public static final Item CRAFTING_TABLE = new Item(new Item.Properties());
    public static final Item FURNACE = new Item(new Item.Properties());
    public static final Item BLAST_FURNACE = new Item(new Item.Properties());
    public static final Item SMOKER = new Item(new Item.Properties());
    public static final Item CAMPFIRE = new Item(new Item.Properties());
    public static final Item STONECUTTER = new Item(new Item.Properties());
    public static final Item SMITHING_TABLE = new Item(new Item.Properties());
    public static final Item COMMAND_BLOCK = new Item(new Item.Properties());
    public static final Item IRON_SWORD = new Item(new Item.Properties().durability(250));
    public static final Item EMERALD = new Item(new Item.Properties());
    public static final Item BUCKET = new Item(new Item.Properties().stacksTo(16));
    public static final Item LAVA_BUCKET = new Item(new Item.Properties().stacksTo(1));
    public static final Item TRIAL_KEY = new Item(new Item.Properties());
    public static final Item OMINOUS_TRIAL_KEY = new Item(new Item.Properties());
    public static final Item MAP = new Item(new Item.Properties());
    public static final Item FILLED_MAP = new MapItem(new Item.Properties());
    public static final Item RED_BED = new BlockItem(Blocks.RED_BED, new Item.Properties().stacksTo(1));
}
