// Stand-in for Minecraft's LevelChunk: a 16x16 column of the level; "empty" when it holds no block.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, int x, int z) {
        this.level = level;
        this.pos = new ChunkPos(x, z);
    }

    public ChunkPos getPos() { return pos; }

    public boolean isEmpty() { return !level.hasBlocksInChunk(pos.x, pos.z); }

    /** The height for a column given in chunk-local coordinates (0-15). */
    public int getHeight(Heightmap.Types type, int x, int z) { return level.getHeight(type, pos.getMinBlockX() + x, pos.getMinBlockZ() + z) - 1; }
}
