/*
 * Keeps each battle's Pokémon placement in memory and ensures that only one battle at a time holds
 * an arena. BATTLES maps a battle UUID to its computed positions. ARENA_RESERVATIONS maps an
 * arena, identified by dimension and its two Pokémon-position blocks, to the battle UUID that owns
 * it. A caller reserves with tryReserveArena, records positions with storeBattlePositions, reads
 * them back by battle UUID and BattleSide, and finishes with clearByBattleId, which drops both
 * entries. Both maps are ConcurrentHashMaps.
 */
package com.bralerex.battlepositions.battle;

import com.cobblemon.mod.common.battles.BattleSide;
import com.bralerex.battlepositions.config.BattlePositionsConfig;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public class BattlePositionStore {

    private static final Map<UUID, BattleData> BATTLES = new ConcurrentHashMap<>();
    private static final Map<ArenaKey, ArenaReservation> ARENA_RESERVATIONS = new ConcurrentHashMap<>();

    /**
     * Six hours in milliseconds: 6 × 60 × 60 = 21,600 as an int, then × 1000L gives 21,600,000 as
     * a long. Only reservations whose battle has no stored data can reach this age and expire.
     */
    private static final long RESERVATION_TIMEOUT_MS = 6 * 60 * 60 * 1000L;

    /**
     * Record equality compares the dimension and both blocks, so two battles that resolve to the
     * same pair of Pokémon blocks in the same dimension compete for one reservation.
     */
    public record ArenaKey(ResourceLocation dimensionId, BlockPos playerPokemonPos, BlockPos trainerPokemonPos) {}

    private record ArenaReservation(UUID battleId, long timestamp) {}

    /**
     * Immutable per-battle snapshot. The positions are block centres raised by the configured
     * height offset, and the direction points from the challenger to the opponent.
     */
    private static final class BattleData {
        private final Vec3 challengerPokemonPos;
        private final Vec3 opponentPokemonPos;
        private final Vec3 battleDirection;
        private final int pokemonPerSide;
        private final BattleSide challengerSide;
        private final BattleSide opponentSide;
        private final ArenaKey arenaKey;

        private BattleData(Vec3 challengerPokemonPos, Vec3 opponentPokemonPos, Vec3 battleDirection,
                          int pokemonPerSide, BattleSide challengerSide, BattleSide opponentSide,
                          ArenaKey arenaKey) {
            this.challengerPokemonPos = challengerPokemonPos;
            this.opponentPokemonPos = opponentPokemonPos;
            this.battleDirection = battleDirection;
            this.pokemonPerSide = pokemonPerSide;
            this.challengerSide = challengerSide;
            this.opponentSide = opponentSide;
            this.arenaKey = arenaKey;
        }
    }

    public enum BattleRole {
        CHALLENGER,
        OPPONENT
    }

    /**
     * putIfAbsent makes the check and the claim one atomic step. The method returns true if the
     * arena was free or is already held by this same battle, so retrying with one UUID succeeds
     * and keeps the first timestamp. It returns false if another battle owns the arena. Orphaned
     * reservations are purged first so they don't block the arena.
     */
    public static boolean tryReserveArena(ArenaKey arenaKey, UUID battleUUID) {
        cleanupStaleReservations();

        ArenaReservation existing = ARENA_RESERVATIONS.putIfAbsent(arenaKey,
                new ArenaReservation(battleUUID, System.currentTimeMillis()));

        return existing == null || existing.battleId().equals(battleUUID);
    }

    public static void releaseArena(UUID battleUUID) {
        // Removes every reservation owned by this battle, whatever its key.
        ARENA_RESERVATIONS.entrySet().removeIf(entry -> entry.getValue().battleId().equals(battleUUID));
    }

    private static void cleanupStaleReservations() {
        long now = System.currentTimeMillis();

        ARENA_RESERVATIONS.entrySet().removeIf(entry -> {
            ArenaReservation reservation = entry.getValue();

            // A reservation whose battle still has position data is kept regardless of age; only
            // reservations without data can time out.
            if (BATTLES.containsKey(reservation.battleId())) {
                return false;
            }

            return (now - reservation.timestamp()) > RESERVATION_TIMEOUT_MS;
        });
    }

    /**
     * Each block becomes its horizontal centre lifted by spawnHeightOffset. For example, block
     * (10, 64, -3) with offset 2.0 becomes (10.5, 66.0, -2.5). A second call with the same UUID
     * overwrites the earlier entry.
     */
    public static void storeBattlePositions(UUID battleUUID, BattleSide challengerSide, BattleSide opponentSide,
                                           BlockPos challengerPokemonPos, BlockPos opponentPokemonPos,
                                           int pokemonPerSide, ArenaKey arenaKey) {
        double heightOffset = BattlePositionsConfig.get().getSpawnHeightOffset();

        Vec3 challengerVec = new Vec3(
                challengerPokemonPos.getX() + 0.5,
                challengerPokemonPos.getY() + heightOffset,
                challengerPokemonPos.getZ() + 0.5
        );
        Vec3 opponentVec = new Vec3(
                opponentPokemonPos.getX() + 0.5,
                opponentPokemonPos.getY() + heightOffset,
                opponentPokemonPos.getZ() + 0.5
        );
        Vec3 direction = opponentVec.subtract(challengerVec).normalize();

        BATTLES.put(battleUUID, new BattleData(challengerVec, opponentVec, direction,
                pokemonPerSide, challengerSide, opponentSide, arenaKey));
    }

    public static boolean hasPositionDataForBattle(UUID battleUUID) {
        return BATTLES.containsKey(battleUUID);
    }

    public static Vec3 getPokemonPosition(UUID battleUUID, BattleSide side) {
        BattleData data = BATTLES.get(battleUUID);
        if (data == null || side == null) {
            return null;
        }

        // Sides are compared by reference, so callers must pass the same BattleSide objects that
        // were given to storeBattlePositions; an equal but different object yields null.
        if (side == data.challengerSide) {
            return data.challengerPokemonPos;
        } else if (side == data.opponentSide) {
            return data.opponentPokemonPos;
        }

        return null;
    }

    public static BattleRole getRole(UUID battleUUID, BattleSide side) {
        BattleData data = BATTLES.get(battleUUID);
        if (data == null || side == null) {
            return null;
        }

        if (side == data.challengerSide) {
            return BattleRole.CHALLENGER;
        } else if (side == data.opponentSide) {
            return BattleRole.OPPONENT;
        }

        return null;
    }

    public static Vec3 getBattleDirection(UUID battleUUID) {
        BattleData data = BATTLES.get(battleUUID);
        return data == null ? null : data.battleDirection;
    }

    public static int getPokemonPerSide(UUID battleUUID) {
        BattleData data = BATTLES.get(battleUUID);
        // An unknown battle falls back to 1. With that value, applySlotOffset returns the base
        // position unchanged.
        return data == null ? 1 : data.pokemonPerSide;
    }

    public static ArenaKey getArenaKey(UUID battleUUID) {
        BattleData data = BATTLES.get(battleUUID);
        return data == null ? null : data.arenaKey;
    }

    /**
     * The data and the reservation are dropped together. If only the data were removed, the
     * reservation would linger until the six-hour timeout.
     */
    public static void clearByBattleId(UUID battleUUID) {
        BATTLES.remove(battleUUID);
        releaseArena(battleUUID);
    }

    public static void clearAll() {
        BATTLES.clear();
        ARENA_RESERVATIONS.clear();
    }

    /**
     * Spreads Pokémon sideways across the battle line. (z, 0, -x) is the direction turned 90° in
     * the horizontal plane. For two per side, slot 0 moves by -offset and any other slot by
     * +offset. For three or more, slot 0 moves by -offset, slot 2 by +offset, and every other slot
     * stays centred. Example: direction (1, 0, 0) with offset 2 gives perpendicular (0, 0, -1), so
     * slot 0 shifts z by +2 and slot 2 shifts z by -2.
     */
    public static Vec3 applySlotOffset(Vec3 basePosition, Vec3 direction, int slotIndex,
                                       int pokemonPerSide, double offsetDistance) {
        if (pokemonPerSide <= 1) {
            return basePosition;
        }

        Vec3 perpendicular = new Vec3(direction.z, 0, -direction.x).normalize();
        double offset;

        if (pokemonPerSide == 2) {
            offset = (slotIndex == 0) ? -offsetDistance : offsetDistance;
        } else {
            offset = switch (slotIndex) {
                case 0 -> -offsetDistance;
                case 2 -> offsetDistance;
                default -> 0.0;
            };
        }

        // multiply(offset, 0, offset) zeroes the vertical part, so slots never change height.
        return basePosition.add(perpendicular.multiply(offset, 0, offset));
    }
}
