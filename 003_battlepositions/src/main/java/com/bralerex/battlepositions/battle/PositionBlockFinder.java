/*
 * Finds the marker blocks near a point that define an arena: trainer and player Pokémon positions,
 * plus trainer and player stand positions. performSearch reads the radius and vertical range from
 * the config and runs findNearestBlock once per marker type. It looks for the stand markers only
 * after both Pokémon markers are found. The resulting PositionBlockSet is logged at debug level
 * and returned, and its isValid tells whether both Pokémon positions exist.
 */
package com.bralerex.battlepositions.battle;

import com.bralerex.battlepositions.CobblemonBattlePositions;
import com.bralerex.battlepositions.config.BattlePositionsConfig;
import com.bralerex.battlepositions.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

public class PositionBlockFinder {

    @Nullable
    public static PositionBlockSet findPositionBlocks(ServerLevel world, BlockPos origin) {
        PositionBlockSet result = performSearch(world, origin);

        CobblemonBattlePositions.LOGGER.debug(
            "[BattlePositions] Position scan executed. origin={}, trainerPokemon={}, playerPokemon={}, trainerStand={}, playerStand={}",
            origin,
            result.trainerPokemonPos,
            result.playerPokemonPos,
            result.trainerStandPos,
            result.playerStandPos
        );

        return result;
    }

    private static PositionBlockSet performSearch(ServerLevel world, BlockPos origin) {
        BattlePositionsConfig config = BattlePositionsConfig.get();
        int radius = config.getHorizontalSearchRadius();
        int verticalRange = config.getVerticalSearchRange();

        BlockPos trainerPokemonPos = findNearestBlock(world, origin, radius, verticalRange,
                ModBlocks.TRAINER_POKEMON_POSITION);
        BlockPos playerPokemonPos = findNearestBlock(world, origin, radius, verticalRange,
                ModBlocks.PLAYER_POKEMON_POSITION);

        // Without both Pokémon markers the arena can't be used, so an all-null set is returned and
        // the two stand scans are skipped.
        if (trainerPokemonPos == null || playerPokemonPos == null) {
            return new PositionBlockSet(null, null, null, null);
        }

        BlockPos trainerStandPos = findNearestBlock(world, origin, radius, verticalRange,
                ModBlocks.TRAINER_STAND_POSITION);
        BlockPos playerStandPos = findNearestBlock(world, origin, radius, verticalRange,
                ModBlocks.PLAYER_STAND_POSITION);

        return new PositionBlockSet(trainerPokemonPos, playerPokemonPos, trainerStandPos, playerStandPos);
    }

    /**
     * First checks the origin's own column at growing distance, alternating below and above (0,
     * -1, +1, -2, +2 …). It then scans square rings of growing radius r. Within a ring, y is the
     * outer loop, running upward from -verticalRange, so a low block anywhere on the ring wins
     * over a level one. The first hit is returned, which makes "nearest" mean nearest ring rather
     * than exact distance. With the defaults of 48 and 6, the worst case is 97 × 97 × 13 = 122,317
     * lookups.
     */
    @Nullable
    @SuppressWarnings("deprecation")
    private static BlockPos findNearestBlock(ServerLevel world, BlockPos origin,
                                             int radius, int verticalRange, Block blockType) {
        for (int y = 0; y <= verticalRange; y++) {
            for (int yOffset : new int[]{-y, y}) {
                // At y = 0 both offsets are 0; skipping the positive one avoids checking the
                // origin twice.
                if (y == 0 && yOffset > 0) continue;
                BlockPos checkPos = origin.offset(0, yOffset, 0);
                if (world.getBlockState(checkPos).is(blockType)) {
                    return checkPos;
                }
            }
        }

        for (int r = 1; r <= radius; r++) {
            for (int y = -verticalRange; y <= verticalRange; y++) {
                for (int x = -r; x <= r; x++) {
                    BlockPos north = origin.offset(x, y, -r);
                    if (world.getBlockState(north).is(blockType)) return north;

                    BlockPos south = origin.offset(x, y, r);
                    if (world.getBlockState(south).is(blockType)) return south;
                }
                // z runs strictly between -r and r because the corner columns were already checked
                // in the x loop.
                for (int z = -r + 1; z < r; z++) {
                    BlockPos west = origin.offset(-r, y, z);
                    if (world.getBlockState(west).is(blockType)) return west;

                    BlockPos east = origin.offset(r, y, z);
                    if (world.getBlockState(east).is(blockType)) return east;
                }
            }
        }

        return null;
    }

    /**
     * Holds the four found positions; either stand position may be null even when the set is
     * valid.
     */
    public static class PositionBlockSet {
        public final BlockPos trainerPokemonPos;
        public final BlockPos playerPokemonPos;
        @Nullable
        public final BlockPos trainerStandPos;
        @Nullable
        public final BlockPos playerStandPos;

        public PositionBlockSet(BlockPos trainerPokemonPos, BlockPos playerPokemonPos,
                               @Nullable BlockPos trainerStandPos, @Nullable BlockPos playerStandPos) {
            this.trainerPokemonPos = trainerPokemonPos;
            this.playerPokemonPos = playerPokemonPos;
            this.trainerStandPos = trainerStandPos;
            this.playerStandPos = playerStandPos;
        }

        public boolean isValid() {
            return trainerPokemonPos != null && playerPokemonPos != null;
        }
    }
}
