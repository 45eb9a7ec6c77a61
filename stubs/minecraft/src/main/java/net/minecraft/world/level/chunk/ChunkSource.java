// Stand-in for Minecraft's ChunkSource: the level's chunks. Every chunk counts as loaded here (a
// chunk is a view of the level's blocks).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

public class ChunkSource {
    private final Level level;

    public ChunkSource(Level level) { this.level = level; }

    public LevelChunk getChunk(int x, int z, boolean load) { return new LevelChunk(level, x, z); }
}
