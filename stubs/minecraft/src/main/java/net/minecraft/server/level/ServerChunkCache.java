// Stand-in for Minecraft's ServerChunkCache: a server level's chunks (all loaded here, so tickets change
// nothing), and the level's generator.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkSource;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class ServerChunkCache extends ChunkSource {
    private final ChunkGenerator generator = new ChunkGenerator();

    public ServerChunkCache(ServerLevel level) { super(level); }

    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {}

    public ChunkGenerator getGenerator() { return generator; }
}
