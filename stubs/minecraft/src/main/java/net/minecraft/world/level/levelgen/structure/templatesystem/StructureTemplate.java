// Stand-in for Minecraft's StructureTemplate: blocks at offsets (read from the template's NBT: size,
// palette of block names, blocks by pos and palette index), placed into a level.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplate {
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    private Vec3i size = new Vec3i(0, 0, 0);

    /** Reads the template's size and blocks (block properties are not stood in: each block takes its default state). */
    public void load(CompoundTag tag) {
        ListTag size = tag.getList("size", Tag.TAG_INT), palette = tag.getList("palette", Tag.TAG_COMPOUND), blocks = tag.getList("blocks", Tag.TAG_COMPOUND);
        this.size = new Vec3i(size.getInt(0), size.getInt(1), size.getInt(2));
        for (int i = 0; i < blocks.size(); i++) {
            ListTag pos = blocks.getCompound(i).getList("pos", Tag.TAG_INT);
            String name = palette.getCompound(blocks.getCompound(i).getInt("state")).getString("Name");
            this.blocks.put(new BlockPos(pos.getInt(0), pos.getInt(1), pos.getInt(2)), BuiltInRegistries.BLOCK.get(ResourceLocation.parse(name)).defaultBlockState());
        }
    }

    public Vec3i getSize() { return size; }

    public boolean placeInWorld(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        blocks.forEach((offset, state) -> level.setBlock(pos.offset(offset), state, flags));
        return true;
    }
}
