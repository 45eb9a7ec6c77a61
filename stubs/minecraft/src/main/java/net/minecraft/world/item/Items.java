// Stand-in for Minecraft's Items: the vanilla items the mods name. The stand-in loader registers
// each field under minecraft:<field name in lower case>.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item BUCKET = new Item(new Item.Properties().stacksTo(16));
    public static final Item LAVA_BUCKET = new Item(new Item.Properties().stacksTo(1));
    public static final Item TRIAL_KEY = new Item(new Item.Properties());
    public static final Item OMINOUS_TRIAL_KEY = new Item(new Item.Properties());
    public static final Item MAP = new Item(new Item.Properties());
    public static final Item FILLED_MAP = new MapItem(new Item.Properties());
    public static final Item STONE = new BlockItem(Blocks.STONE, new Item.Properties());
    public static final Item RED_BED = new BlockItem(Blocks.RED_BED, new Item.Properties().stacksTo(1));
}
