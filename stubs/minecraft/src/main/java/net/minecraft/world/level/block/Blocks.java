// Stand-in for Minecraft's Blocks: the vanilla blocks the mods name. The stand-in loader registers
// each field under minecraft:<field name in lower case>.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public class Blocks {
    public static final Block AIR = new Block(BlockBehaviour.Properties.of().noCollission());
    public static final Block CHEST = new ChestBlock(BlockBehaviour.Properties.of().strength(2.5F));
    public static final Block STONE = new Block(BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block GRASS_BLOCK = new Block(BlockBehaviour.Properties.of().mapColor(MapColor.GRASS).strength(0.6F));
    public static final Block WATER = new Block(BlockBehaviour.Properties.of().mapColor(MapColor.WATER).noCollission().liquid());
}
