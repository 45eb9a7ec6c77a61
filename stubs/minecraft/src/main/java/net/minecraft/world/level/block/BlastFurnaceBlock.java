// Stand-in for Minecraft's BlastFurnaceBlock: only its LIT property is used.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public final class BlastFurnaceBlock {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    private BlastFurnaceBlock() {}
}
