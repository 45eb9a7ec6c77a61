// Stand-in for Minecraft's MultifaceBlock: a block on any of its six faces (one property per face).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public final class MultifaceBlock {
    private MultifaceBlock() {}

    public static BooleanProperty getFaceProperty(Direction direction) { return BlockStateProperties.faceProperty(direction); }
}
