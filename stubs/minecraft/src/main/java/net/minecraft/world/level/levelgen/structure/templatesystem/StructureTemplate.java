// Stand-in for Minecraft's StructureTemplate: blocks at offsets, placed into a level.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplate {
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    private Vec3i size = new Vec3i(0, 0, 0);

    /** Stand-in only: adds a block at an offset (what the template file would hold). */
    public StructureTemplate with(BlockPos offset, BlockState state) {
        blocks.put(offset, state);
        size = new Vec3i(Math.max(size.getX(), offset.getX() + 1), Math.max(size.getY(), offset.getY() + 1), Math.max(size.getZ(), offset.getZ() + 1));
        return this;
    }

    public Vec3i getSize() { return size; }

    public boolean placeInWorld(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        blocks.forEach((offset, state) -> level.setBlock(pos.offset(offset), state, flags));
        return true;
    }
}
