/*
 * Hooks Cobblemon's send-out position lookup for active battle Pokémon. In player-vs-NPC or
 * player-vs-player battles on a marked arena, each Pokémon appears at a stored arena spot instead
 * of Cobblemon's own position. The first lookup for a battle with no stored data runs setup. Setup
 * searches for position blocks near the challenger, reserves the arena, stores one Pokémon
 * position per side, and registers end cleanup with BattleStartHandler. It then teleports the
 * participants to face their Pokémon spots and locks an NPC trainer in place. Later lookups read
 * the stored side position and shift it by slot for doubles or triples. Any failed step returns
 * without a value, so Cobblemon's position is used.
 */
package com.bralerex.battlepositions.mixin;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.battles.model.actor.EntityBackedBattleActor;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.bralerex.battlepositions.CobblemonBattlePositions;
import com.bralerex.battlepositions.battle.BattlePositionStore;
import com.bralerex.battlepositions.battle.PositionBlockFinder;
import com.bralerex.battlepositions.config.BattlePositionsConfig;
import com.bralerex.battlepositions.event.BattleStartHandler;
import com.bralerex.battlepositions.util.BattlePositionsLog;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Primary mixin that intercepts Pokemon spawn position calculations and manages battle setup.
 *
 * <p>This mixin is central to the mod's functionality and handles:
 * <ul>
 *   <li>Intercepting {@link ActiveBattlePokemon#getSendOutPosition()} to return custom positions</li>
 *   <li>Detecting when a specialized battlefield is available for the participants</li>
 *   <li>Finding platform blocks and validating that positions are usable</li>
 *   <li>Teleporting players and trainers to their battle positions</li>
 *   <li>Turning players and trainers towards their Pokemon position</li>
 *   <li>Registering handlers for battle end cleanup</li>
 * </ul>
 *
 * <h3>Flow</h3>
 * <ol>
 *   <li>ActiveBattlePokemon.getSendOutPosition() is called</li>
 *   <li>Check if participants exist and if battle is PvN or PvP</li>
 *   <li>Look up or create position data for this battle</li>
 *   <li>If no data exists yet, find platform blocks and teleport players/trainers</li>
 *   <li>Return custom spawn position for the Pokemon</li>
 *   <li>Otherwise fall through to the original method</li>
 * </ol>
 *
 * <h3>Battle Types Supported</h3>
 * <ul>
 *   <li><b>PvN:</b> Player vs NPC trainer</li>
 *   <li><b>PvP:</b> Player vs Player (player duels)</li>
 * </ul>
 */
@Mixin(value = ActiveBattlePokemon.class, remap = false)
public abstract class PokemonSpawnPositionMixin {
    /**
     * Maps battle ID to the time its participants were first teleported, so teleporting happens
     * once per battle. Entries older than BATTLE_TIMEOUT_MS are pruned only when a new battle is
     * added.
     */
    @Unique
    private static final Map<UUID, Long> processedBattles = new ConcurrentHashMap<>();

    /**
     * Keys of spawns already logged. The set is cleared completely once it grows past 200 entries,
     * after which earlier spawns may be logged again.
     */
    @Unique
    private static final Set<String> loggedSpawns = ConcurrentHashMap.newKeySet();

    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
     */
    @Unique
    private static final long BATTLE_TIMEOUT_MS = 60 * 60 * 1000;

    /**
     * Shadowed accessors bind to the target class's own methods, so this mixin can read the active
     * Pokémon's actor and battle Pokémon.
     */
    @Shadow
    public abstract BattleActor getActor();

    @Shadow
    public abstract BattlePokemon getBattlePokemon();

    /**
     * Runs at the start of getSendOutPosition. Setting a return value cancels the original method.
     * Every early return, and every caught exception, leaves Cobblemon's own calculation in
     * effect.
     */
    @Inject(method = "getSendOutPosition", at = @At("HEAD"), cancellable = true)
    private void battlePositions$overrideSpawnPosition(CallbackInfoReturnable<Vec3> cir) {
        try {
            final BattleActor actor = this.getActor();
            if (actor == null) {
                return;
            }
            final BattleSide side = actor.getSide();
            if (side == null) {
                return;
            }

            final PokemonBattle battle = side.getBattle();
            if (battle == null) {
                return;
            }

            final BattleParticipants participants = battlePositions$getParticipants(battle);
            if (participants == null) {
                return;
            }

            final UUID battleUUID = battle.getBattleId();

            // Check if we have position data for this battle
            if (!BattlePositionStore.hasPositionDataForBattle(battleUUID)) {
                // Battle not set up yet - try to set it up
                if (!battlePositions$setupBattle(participants, battle, battleUUID)) {
                    // Setup refused, for example client side, no valid arena, or arena already
                    // reserved, so the default position is used. Once setup stores data, later
                    // lookups for this battle skip this branch.
                    return;
                }
            }

            // Get position from storage
            final Vec3 basePosition = BattlePositionStore.getPokemonPosition(battleUUID, actor.getSide());

            // Null when the store has no position for this actor's side.
            if (basePosition == null) {
                return;
            }

            // With one Pokémon per side the base position is returned unchanged. In doubles or
            // triples it is shifted by this Pokémon's slot.
            Vec3 finalPosition = battlePositions$applySlotOffset(basePosition, battleUUID, actor);

            // Log this spawn only once
            battlePositions$logSpawnOnce(battleUUID, actor, finalPosition);

            // Setting the value here also cancels the original method body.
            cir.setReturnValue(finalPosition);

        } catch (Exception e) {
            CobblemonBattlePositions.LOGGER.error("[BattlePositions] Error in position override", e);
        }
    }

    @Unique
    private BattleParticipants battlePositions$getParticipants(final PokemonBattle battle) {
        // PvN is checked first. A battle that is neither PvN nor PvP yields null and keeps default
        // positions.
        if (!battle.isPvN()) {
            if (battle.isPvP()) {
                final BattleSide side1 = battle.getSide1();
                final BattleSide side2 = battle.getSide2();
                final PlayerBattleActor challengerActor = battlePositions$findPlayerOnSide(side1);
                final PlayerBattleActor opponentActor = battlePositions$findPlayerOnSide(side2);
                // Both sides must have a player actor, and both must resolve to a ServerPlayer
                // below.
                if (challengerActor == null || opponentActor == null) {
                    return null;
                }
                final ServerPlayer challenger = battlePositions$actorToPlayer(challengerActor);
                final ServerPlayer opponent = battlePositions$actorToPlayer(opponentActor);
                if (challenger == null || opponent == null) {
                    return null;
                }
                return BattleParticipants.pvpBattle(challenger, challengerActor.getSide(), opponent, opponentActor.getSide());
            }
            return null;
        }

        final BattleSide side1 = battle.getSide1();
        final BattleSide side2 = battle.getSide2();
        // Player on side 1 and NPC on side 2 is tried first. If either is missing, both are looked
        // up again on the swapped sides, so the pair always comes from one orientation, never a
        // mix.
        PlayerBattleActor playerActor = battlePositions$findPlayerOnSide(side1);
        BattleActor npcActor = battlePositions$findNpcOnSide(side2);
        if (playerActor == null || npcActor == null) {
            playerActor = battlePositions$findPlayerOnSide(side2);
            npcActor = battlePositions$findNpcOnSide(side1);
        }
        if (playerActor == null || npcActor == null) {
            return null;
        }

        final ServerPlayer player = battlePositions$actorToPlayer(playerActor);
        final LivingEntity npc = battlePositions$findNpcEntity(npcActor);
        if (player == null || npc == null) {
            return null;
        }

        return BattleParticipants.npcBattle(player, playerActor.getSide(), npc, npcActor.getSide());
    }

    @Unique
    private void battlePositions$logSpawnOnce(final UUID battleUUID,
                                              final BattleActor actor,
                                              final Vec3 position) {
        if (BattlePositionsConfig.get().isDebugLogging()) {
            final BattlePokemon pokemon = this.getBattlePokemon();
            final String pokemonName = (pokemon != null && pokemon.getEffectedPokemon() != null)
                    ? pokemon.getEffectedPokemon().getSpecies().getName()
                    : "Unknown";

            // The key combines battle, role label and species name, so two Pokémon of the same
            // species in the same role are logged only once.
            final String spawnKey = battleUUID.toString() + "-" + battlePositions$getRoleLabel(battleUUID, actor) + "-" + pokemonName;
            if (loggedSpawns.add(spawnKey)) {
                final String label = battlePositions$getRoleLabel(battleUUID, actor);
                CobblemonBattlePositions.LOGGER.info(
                        "[BattlePositions] {} {} -> ({}, {}, {})",
                        label,
                        pokemonName,
                        String.format("%.1f", position.x),
                        String.format("%.1f", position.y),
                        String.format("%.1f", position.z)
                );
                if (loggedSpawns.size() > 200) {
                    loggedSpawns.clear();
                }
            }
        }
    }

    @Unique
    private ServerPlayer battlePositions$actorToPlayer(final PlayerBattleActor playerActor) {
        final Object entity = playerActor.getEntity();
        // Anything that is not a ServerPlayer yields null, which makes participant detection fail
        // and keeps default positions.
        return entity instanceof ServerPlayer ? (ServerPlayer) entity : null;
    }

    @Unique
    private net.minecraft.world.entity.LivingEntity battlePositions$findNpcEntity(final BattleActor actor) {
        // Only actors typed NPC and backed by a living entity produce an entity; any other actor
        // gives null.
        if (actor == null || actor.getType() != ActorType.NPC) {
            return null;
        }
        if (actor instanceof EntityBackedBattleActor<?> entityActor) {
            final Object entity = entityActor.getEntity();
            return entity instanceof net.minecraft.world.entity.LivingEntity living ? living : null;
        }
        return null;
    }

    @Unique
    private boolean battlePositions$setupBattle(final BattleParticipants participants,
                                                final PokemonBattle battle,
                                                final UUID battleUUID) {
        // The challenger's level decides everything here, and setup never runs on the client side.
        if (participants.anchorPlayer().level().isClientSide()) {
            return false;
        }

        // Try to find a specialized battlefield.
        final ServerLevel world = (ServerLevel) participants.anchorPlayer().level();
        // The block search starts from the challenger's block position. A null or invalid set
        // means the battle keeps ordinary positions.
        final PositionBlockFinder.PositionBlockSet positions =
                PositionBlockFinder.findPositionBlocks(world, participants.anchorPlayer().blockPosition());
        if (positions == null || !positions.isValid()) {
            return false;
        }

        // The arena is identified by dimension plus its two Pokémon positions, so a second battle
        // on the same spots is refused while the first holds the reservation.
        final BattlePositionStore.ArenaKey arenaKey = new BattlePositionStore.ArenaKey(
                world.dimension().location(),
                positions.playerPokemonPos,
                positions.trainerPokemonPos
        );
        if (!BattlePositionStore.tryReserveArena(arenaKey, battleUUID)) {
            BattlePositionsLog.warn(
                    BattlePositionsLog.Category.COMBAT,
                    "Arena already in use; player={}, battle={}, world={}, arena={}",
                    participants.anchorPlayer().getGameProfile().getName(),
                    battleUUID,
                    world.dimension().location(),
                    arenaKey
            );
            return false;
        }

        // 1 for singles, 2 for doubles, 3 for triples. This is stored here and read back by
        // applySlotOffset.
        final int pokemonPerSide = battle.getFormat().getBattleType().getPokemonPerSide();

        // Store position data for this battle
        BattlePositionStore.storeBattlePositions(
                battleUUID,
                participants.challengerSide(),
                participants.opponentSide(),
                positions.playerPokemonPos,
                positions.trainerPokemonPos,
                pokemonPerSide,
                arenaKey
        );

        // The Cobblemon end handler is attached only after data is stored, so battles that never
        // set up get no handler from this path.
        BattleStartHandler.registerCobblemonBattleEnd(battle);

        if (BattlePositionsConfig.get().isDebugLogging()) {
            CobblemonBattlePositions.LOGGER.info(
                    "[BattlePositions] Arena found - Trainer: {}, Player: {}",
                    positions.trainerPokemonPos, positions.playerPokemonPos
            );
        }

        // Teleport participants only once per battle
        if (!processedBattles.containsKey(battleUUID)) {
            // The timestamp is recorded before teleporting, so a later lookup for this battle
            // never teleports again even if something below fails.
            processedBattles.put(battleUUID, System.currentTimeMillis());
            // Pruning piggybacks on new battles; with no new battles, old entries stay in the map.
            battlePositions$cleanupOldBattles();

            // Teleport challenger
            if (positions.playerStandPos != null) {
                // The challenger stands on the player stand block and faces the player-side
                // Pokémon spot.
                battlePositions$teleport(participants.challengerPlayer(), positions.playerStandPos, positions.playerPokemonPos, true);
                if (BattlePositionsConfig.get().isDebugLogging()) {
                    CobblemonBattlePositions.LOGGER.info("[BattlePositions] Challenger teleported to arena");
                }
            } else {
                BattlePositionsLog.warn(
                        BattlePositionsLog.Category.CONFIG,
                        "Player stand block not found; teleport skipped (player={}, battle={}, world={})",
                        participants.challengerPlayer().getGameProfile().getName(),
                        battleUUID,
                        participants.challengerPlayer().level().dimension().location()
                );
            }

            // Teleport opponent
            if (positions.trainerStandPos != null) {
                // In PvP the opponent player is set; in PvN the NPC is set. The factory methods
                // never set both.
                if (participants.opponentPlayer() != null) {
                    battlePositions$teleport(participants.opponentPlayer(), positions.trainerStandPos, positions.trainerPokemonPos, true);
                    if (BattlePositionsConfig.get().isDebugLogging()) {
                        CobblemonBattlePositions.LOGGER.info("[BattlePositions] Opponent teleported to arena");
                    }
                } else if (participants.opponentNpc() != null) {
                    // The NPC is moved first, then its base speed is zeroed, so it stays on the
                    // stand block until the battle ends. Only Mobs can be locked.
                    battlePositions$teleport(participants.opponentNpc(), positions.trainerStandPos, positions.trainerPokemonPos, false);
                    if (participants.opponentNpc() instanceof Mob trainer) {
                        BattleStartHandler.lockTrainerMovement(battleUUID, trainer);
                    }
                    if (BattlePositionsConfig.get().isDebugLogging()) {
                        CobblemonBattlePositions.LOGGER.info("[BattlePositions] Trainer teleported to arena");
                    }
                } else {
                    BattlePositionsLog.warn(
                            BattlePositionsLog.Category.COMBAT,
                            "Opponent entity not found; teleport skipped (player={}, battle={}, world={})",
                            participants.anchorPlayer().getGameProfile().getName(),
                            battleUUID,
                            participants.anchorPlayer().level().dimension().location()
                    );
                }
            } else {
                BattlePositionsLog.warn(
                        BattlePositionsLog.Category.CONFIG,
                        "Trainer stand block not found; opponent teleport skipped (player={}, battle={}, world={})",
                        participants.anchorPlayer().getGameProfile().getName(),
                        battleUUID,
                        participants.anchorPlayer().level().dimension().location()
                );
            }
        }
        // Returns true even if teleports were skipped, because positions are already stored and
        // Pokémon will still use them.
        return true;
    }

    @Unique
    private void battlePositions$cleanupOldBattles() {
        final long now = System.currentTimeMillis();
        // Removes entries whose age exceeds 3,600,000 ms; an entry exactly one hour old is kept.
        processedBattles.entrySet().removeIf(entry -> now - entry.getValue() > BATTLE_TIMEOUT_MS);
    }

    @Unique
    private Vec3 battlePositions$applySlotOffset(final Vec3 basePosition,
                                                 final UUID battleUUID,
                                                 final BattleActor actor) {
        // Singles, or a battle with no stored count (a value of 1 or less), return the base
        // position unchanged.
        final int pokemonPerSide = BattlePositionStore.getPokemonPerSide(battleUUID);
        if (pokemonPerSide <= 1) {
            return basePosition;
        }

        final Vec3 direction = BattlePositionStore.getBattleDirection(battleUUID);
        if (direction == null) {
            return basePosition;
        }

        final int slotIndex = battlePositions$getSlotIndex(actor);
        final BattlePositionsConfig config = BattlePositionsConfig.get();
        // Exactly 2 selects the doubles offset; any larger count selects the triples offset.
        final double offset = (pokemonPerSide == 2) ? config.getDoublesOffset() : config.getTriplesOffset();

        return BattlePositionStore.applySlotOffset(basePosition, direction, slotIndex, pokemonPerSide, offset);
    }

    @Unique
    private String battlePositions$getRoleLabel(final UUID battleUUID, final BattleActor actor) {
        // The role comes from the store. If the store has no role for this side, the label falls
        // back to the actor type.
        final BattlePositionStore.BattleRole role = BattlePositionStore.getRole(battleUUID, actor.getSide());
        if (role == BattlePositionStore.BattleRole.CHALLENGER) {
            return "Challenger";
        }
        if (role == BattlePositionStore.BattleRole.OPPONENT) {
            return "Opponent";
        }
        return (actor.getType() == ActorType.PLAYER) ? "Player" : "Trainer";
    }

    @Unique
    private PlayerBattleActor battlePositions$findPlayerOnSide(final BattleSide side) {
        // Returns the first player actor on the side; any further players are ignored.
        for (BattleActor actor : side.getActors()) {
            if (actor instanceof PlayerBattleActor playerActor) {
                return playerActor;
            }
        }
        return null;
    }

    @Unique
    private BattleActor battlePositions$findNpcOnSide(final BattleSide side) {
        for (BattleActor actor : side.getActors()) {
            // Returns the first actor typed NPC on the side.
            if (actor.getType() == ActorType.NPC) {
                return actor;
            }
        }
        return null;
    }

    @Unique
    private int battlePositions$getSlotIndex(final BattleActor actor) {
        // The cast through Object is needed because the mixin class is not statically the target
        // type; at runtime this instance is the ActiveBattlePokemon. Matching is by identity, and
        // a Pokémon not found in the list gets slot 0.
        final ActiveBattlePokemon self = (ActiveBattlePokemon) (Object) this;
        final List<ActiveBattlePokemon> activePokemon = actor.getActivePokemon();
        if (activePokemon != null) {
            for (int i = 0; i < activePokemon.size(); i += 1) {
                if (activePokemon.get(i) == self) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Unique
    private void battlePositions$teleport(final net.minecraft.world.entity.LivingEntity entity,
                                          final BlockPos standPos,
                                          final BlockPos lookAtPos,
                                          final boolean isPlayer) {
        final BattlePositionsConfig config = BattlePositionsConfig.get();
        final double heightOffset = config.getSpawnHeightOffset();

        // X and Z are centred in the block by adding 0.5. Y is the block's Y plus the configured
        // height offset.
        final double x = standPos.getX() + 0.5;
        final double y = standPos.getY() + heightOffset;
        final double z = standPos.getZ() + 0.5;

        // Calculate yaw (horizontal)
        final double dx = (lookAtPos.getX() + 0.5) - x;
        final double dz = (lookAtPos.getZ() + 0.5) - z;
        // Mth.atan2 measures the angle from +X in radians, and Minecraft yaw 0 faces +Z, so 90° is
        // subtracted. Example: a target at dx = 0, dz = 4 gives 90 − 90 = 0, facing +Z. A target
        // at dx = 4, dz = 0 gives 0 − 90 = −90, facing +X.
        final float yaw = (float) (net.minecraft.util.Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0f;

        if (isPlayer && entity instanceof ServerPlayer player) {
            // Calculate pitch (vertical) for players
            final double lookAtY = lookAtPos.getY() + heightOffset;
            // The pitch is aimed from the player's eyes, not from their feet.
            final double eyeY = y + player.getEyeHeight();
            final double dy = lookAtY - eyeY;

            final double horizontalDist = Math.sqrt(dx * dx + dz * dz);
            // Negated because Minecraft pitch is positive when looking down. Example: a Pokémon
            // spot 4 blocks away at the same offset with eye height 1.62 gives dy = −1.62, and
            // pitch = −atan2(−1.62, 4) ≈ +22°, so the player looks slightly down.
            final float pitch = (float) -(net.minecraft.util.Mth.atan2(dy, horizontalDist) * (180.0 / Math.PI));

            // Players are moved through their network connection so the client receives the new
            // position and rotation.
            player.connection.teleport(x, y, z, yaw, pitch);
        } else {
            // Non-players get yaw on position, head and body so they visibly face the spot; pitch
            // stays level at 0.
            entity.moveTo(x, y, z, yaw, 0.0f);
            entity.setYHeadRot(yaw);
            entity.setYBodyRot(yaw);
        }
    }

    /**
     * Built only by the two factories, so exactly one of opponentPlayer or opponentNpc is
     * non-null.
     */
    private record BattleParticipants(ServerPlayer challengerPlayer,
                                      ServerPlayer opponentPlayer,
                                      LivingEntity opponentNpc,
                                      BattleSide challengerSide,
                                      BattleSide opponentSide) {
        static BattleParticipants npcBattle(final ServerPlayer challenger,
                                            final BattleSide challengerSide,
                                            final LivingEntity npc,
                                            final BattleSide npcSide) {
            return new BattleParticipants(challenger, null, npc, challengerSide, npcSide);
        }

        static BattleParticipants pvpBattle(final ServerPlayer challenger,
                                            final BattleSide challengerSide,
                                            final ServerPlayer opponent,
                                            final BattleSide opponentSide) {
            return new BattleParticipants(challenger, opponent, null, challengerSide, opponentSide);
        }

        /**
         * The challenger is the anchor. Its level and block position decide the world, the arena
         * search origin, and the name used in log messages.
         */
        ServerPlayer anchorPlayer() {
            return challengerPlayer;
        }
    }
}
