// Stand-in for Minecraft's ChunkGenerator: here it only knows where structures stand, as placed by
// the stand-in (placeStructure); it finds the nearest one for maps.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.Structure;

public class ChunkGenerator {
    private final List<Pair<BlockPos, Holder<Structure>>> placed = new ArrayList<>();

    /** Stand-in only: a structure of this kind stands at pos (what world generation would have made). */
    public void placeStructure(Holder<Structure> structure, BlockPos pos) { placed.add(Pair.of(pos, structure)); }

    /** The nearest placed structure of the set within radius chunks (skipping explored ones is not tracked here). */
    public Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel level, HolderSet<Structure> structures, BlockPos pos,
            int radius, boolean skipKnownStructures) {
        Pair<BlockPos, Holder<Structure>> best = null;
        double max = Math.pow(radius * 16.0, 2);
        for (Pair<BlockPos, Holder<Structure>> p : placed) {
            double d = p.getFirst().distSqr(pos);
            if (structures.contains(p.getSecond()) && d <= max && (best == null || d < best.getFirst().distSqr(pos))) best = p;
        }
        return best;
    }
}
