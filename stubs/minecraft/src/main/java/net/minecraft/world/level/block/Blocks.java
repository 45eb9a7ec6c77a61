// Stand-in for Minecraft's Blocks: the vanilla blocks the mods name. The stand-in loader registers
// each field under minecraft:<field name in lower case>.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public class Blocks {
    /**
     * Air, grass and the stained glass blocks are plain Blocks here, while Minecraft makes them an
     * AirBlock, a GrassBlock and StainedGlassBlocks.
     */
    public static final Block AIR = new Block(BlockBehaviour.Properties.of().noCollission().replaceable());
    public static final Block CHEST = new ChestBlock(BlockBehaviour.Properties.of().strength(2.5F));
    public static final Block STONE = new Block(BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F));
    public static final Block GRASS_BLOCK = new Block(BlockBehaviour.Properties.of().mapColor(MapColor.GRASS).strength(0.6F));
    public static final Block QUARTZ_BLOCK = new Block(BlockBehaviour.Properties.of().strength(0.8f));
    public static final Block DRIPSTONE_BLOCK = new Block(BlockBehaviour.Properties.of().strength(1.5f, 1.0f));
    public static final Block RED_STAINED_GLASS = new Block(BlockBehaviour.Properties.of().strength(0.3f).noOcclusion());
    public static final Block BLACK_STAINED_GLASS = new Block(BlockBehaviour.Properties.of().strength(0.3f).noOcclusion());
    public static final Block REDSTONE_BLOCK = new PoweredBlock(BlockBehaviour.Properties.of().strength(5.0f, 6.0f));
    public static final Block RED_BED = new BedBlock(BlockBehaviour.Properties.of().strength(0.2f));
    /**
     * In this stub water is a plain Block and holds no fluid, unlike Minecraft, where it is a
     * LiquidBlock.
     */
    public static final Block WATER = new Block(BlockBehaviour.Properties.of().mapColor(MapColor.WATER).noCollission().liquid());
}
