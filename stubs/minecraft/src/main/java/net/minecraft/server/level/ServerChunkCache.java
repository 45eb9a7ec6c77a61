// Stand-in for Minecraft's ServerChunkCache: a server level's chunks (all loaded here); keeps the tickets it
// is given, and the level's generator.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkSource;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class ServerChunkCache extends ChunkSource {
    private final ChunkGenerator generator = new ChunkGenerator();
    private final List<ChunkPos> tickets = new ArrayList<>();

    public ServerChunkCache(ServerLevel level) { super(level); }

    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) { tickets.add(pos); }

    /** Stand-in only: the chunks tickets were added for. */
    public List<ChunkPos> tickets() { return tickets; }

    public ChunkGenerator getGenerator() { return generator; }
}
