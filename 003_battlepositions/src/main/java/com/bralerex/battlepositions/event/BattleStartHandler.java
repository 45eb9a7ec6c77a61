/*
 * Freezes an NPC trainer in place for the length of a battle, then restores it and clears that
 * battle's stored positions when the battle ends. Two end signals lead to one cleanup path. One is
 * a BATTLE_ENDED listener added to each RCT API instance that exists when the server starts. The
 * other is an end handler attached to the individual Cobblemon battle. Both call
 * handleBattleEnded. The trainer's original speed is restored only if lockTrainerMovement ran for
 * that battle ID beforehand. State lives in two static concurrent collections keyed by battle
 * UUID.
 */
package com.bralerex.battlepositions.event;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.gitlab.srcmc.rctapi.api.RCTApi;
import com.gitlab.srcmc.rctapi.api.battle.BattleState;
import com.gitlab.srcmc.rctapi.api.events.Events;
import com.bralerex.battlepositions.CobblemonBattlePositions;
import com.bralerex.battlepositions.battle.BattlePositionStore;
import com.bralerex.battlepositions.config.BattlePositionsConfig;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/**
 * Handles battle lifecycle events for cleanup.
 *
 * <p>This class is responsible for:
 * <ul>
 *   <li>Locking trainer entity movement during battles</li>
 *   <li>Detecting when battles end (via RCT API events and the Cobblemon battle end handler)</li>
 *   <li>Restoring trainer movement when battles end</li>
 *   <li>Clearing position storage when battles end</li>
 * </ul>
 */
public class BattleStartHandler {
    // Track trainer data: battleUUID -> TrainerData (entity + original movement speed)
    private static final Map<UUID, TrainerData> trackedTrainers = new ConcurrentHashMap<>();
    /**
     * Battle IDs that already have a Cobblemon end handler attached. Set.add acts as a single
     * check-and-insert, so registerCobblemonBattleEnd attaches at most one handler per ID while
     * the ID is present.
     */
    private static final Set<UUID> registeredCobblemonHandlers = ConcurrentHashMap.newKeySet();

    /**
     * Register event handlers on RCT API instances for battle lifecycle.
     * A handler is registered on every instance once the server has started.
     */
    public static void register() {
        // Register our handler for when the server starts
        NeoForge.EVENT_BUS.addListener((ServerStartedEvent event) -> {
            // The instance list is walked once, inside this server-started listener, so only
            // instances known at that moment receive a BATTLE_ENDED handler.
            if (BattlePositionsConfig.get().isDebugLogging()) {
                CobblemonBattlePositions.LOGGER.info("Server started - registering RCT API battle handlers...");
            }
            try {
                // Register handler for each RCT instance
                final int[] count = {0};
                // The counter is a one-element array because a lambda can only capture effectively
                // final locals; the array reference stays final while its slot changes.
                RCTApi.getInstances().forEach(entry -> {
                    final String instanceId = entry.getKey();
                    final RCTApi rctApi = entry.getValue();
                    rctApi.getEventContext().register(Events.BATTLE_ENDED, e -> {
                        if (BattlePositionsConfig.get().isDebugLogging()) {
                            CobblemonBattlePositions.LOGGER.info("[BattlePositions] BATTLE_ENDED event received!");
                        }
                        // The event value is cast to BattleState. A null state is ignored and
                        // triggers no cleanup for that event.
                        BattleState state = (BattleState) e.getValue();
                        if (state != null) {
                            onBattleEnded(state);
                        }
                    });
                    if (BattlePositionsConfig.get().isDebugLogging()) {
                        // An empty instance ID is shown as DEFAULT in the log.
                        CobblemonBattlePositions.LOGGER.info("Registered BATTLE_ENDED handler for RCT instance: '{}'", instanceId.isEmpty() ? "DEFAULT" : instanceId);
                    }
                    count[0]++;
                });

                if (count[0] > 0) {
                    if (BattlePositionsConfig.get().isDebugLogging()) {
                        CobblemonBattlePositions.LOGGER.info("RCT API battle handlers registered ({} instance(s))", count[0]);
                    }
                } else {
                    // Logged even with debug logging off. With no instances, no RCT end event can
                    // reach cleanup; only a Cobblemon end handler attached through
                    // registerCobblemonBattleEnd can.
                    CobblemonBattlePositions.LOGGER.error("RCT API returned 0 instances - battle cleanup will NOT work!");
                }
            } catch (Exception ex) {
                // The failure is logged, not rethrown, so the rest of server start-up continues
                // without RCT cleanup.
                CobblemonBattlePositions.LOGGER.error("Failed to register RCT API handlers: {}", ex.getMessage(), ex);
            }
        });
    }

    /**
     * Locks the trainer entity's movement and stores it for cleanup.
     * Called when an NPC battle starts.
     *
     * @param battleUUID The battle UUID
     * @param trainer    The trainer entity
     */
    public static void lockTrainerMovement(final UUID battleUUID, final Mob trainer) {
        // Only the base value is read and zeroed; attribute modifiers are left alone. If the mob
        // has no movement-speed attribute, nothing is stored, and the battle end later finds no
        // data to restore. Example: a base of 0.25 is stored, set to 0.0 now, and set back to 0.25
        // in handleBattleEnded.
        final net.minecraft.world.entity.ai.attributes.AttributeInstance speedAttribute =
                trainer.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speedAttribute != null) {
            final double originalSpeed = speedAttribute.getBaseValue();

            // Store trainer data for restoration later
            trackedTrainers.put(battleUUID, new TrainerData(trainer, originalSpeed));

            // Lock movement
            speedAttribute.setBaseValue(0.0);

            if (BattlePositionsConfig.get().isDebugLogging()) {
                CobblemonBattlePositions.LOGGER.info(
                        "[BattlePositions] Locked trainer movement for battle {} (original speed: {})",
                        battleUUID, originalSpeed);
            }
        }
    }

    /**
     * Attaches a cleanup handler to the Cobblemon battle itself; a null battle is ignored. The
     * handler returns Unit.INSTANCE because the handler list holds Kotlin functions that return
     * Unit.
     */
    public static void registerCobblemonBattleEnd(final PokemonBattle battle) {
        if (battle == null) {
            return;
        }
        final UUID battleUUID = battle.getBattleId();
        // add returns false if this battle already has a handler, so a repeated call attaches
        // nothing.
        if (registeredCobblemonHandlers.add(battleUUID)) {
            battle.getOnEndHandlers().add((PokemonBattle ended) -> {
                handleBattleEnded(ended.getBattleId(), "Cobblemon");
                return Unit.INSTANCE;
            });
        }
    }

    private static void onBattleEnded(final BattleState battleState) {
        try {
            // Exceptions here, including a battle state with no battle, are caught and logged so
            // they do not propagate back into RCT's event dispatch.
            final UUID battleUUID = battleState.getBattle().getBattleId();

            if (BattlePositionsConfig.get().isDebugLogging()) {
                CobblemonBattlePositions.LOGGER.info(
                        "[BattlePositions] Processing battle end for battle {}", battleUUID);
            }

            handleBattleEnded(battleUUID, "RCT");
        } catch (Exception e) {
            CobblemonBattlePositions.LOGGER.error(
                    "[BattlePositions] Error in battle end handler: {}", e.getMessage(), e);
        }
    }

    /**
     * Shared by both end signals. The source string only labels the log line.
     */
    private static void handleBattleEnded(final UUID battleUUID, final String source) {
        try {
            // Restore trainer movement if we locked it
            final TrainerData data = trackedTrainers.remove(battleUUID);
            // remove hands the data to a single caller. If RCT and Cobblemon both report the same
            // end, the later call finds null, skips the restore, and repeats only the store clear.
            if (data != null) {
                if (BattlePositionsConfig.get().isDebugLogging()) {
                    CobblemonBattlePositions.LOGGER.info(
                            "[BattlePositions] Found tracked trainer data for battle {}", battleUUID);
                }

                // Make sure trainer entity is still valid
                if (data.entity != null && data.entity.isAlive()) {
                    // Check if we tracked a Mob (NPC trainers)
                    if (data.entity instanceof Mob mob) {
                        // Speed is restored only for an entity that is still alive, is a Mob, and
                        // still has the attribute. Otherwise the stored speed is dropped with the
                        // removed entry.
                        final net.minecraft.world.entity.ai.attributes.AttributeInstance speedAttribute =
                                mob.getAttribute(Attributes.MOVEMENT_SPEED);
                        if (speedAttribute != null) {
                            // Restore original movement speed
                            speedAttribute.setBaseValue(data.originalSpeed);

                            if (BattlePositionsConfig.get().isDebugLogging()) {
                                CobblemonBattlePositions.LOGGER.info(
                                        "[BattlePositions] Battle ended - trainer movement restored (speed: {})",
                                        data.originalSpeed);
                            }
                        }
                    }
                } else {
                    if (BattlePositionsConfig.get().isDebugLogging()) {
                        CobblemonBattlePositions.LOGGER.info(
                                "[BattlePositions] Trainer entity null or dead, skipping movement restore");
                    }
                }
            } else {
                if (BattlePositionsConfig.get().isDebugLogging()) {
                    CobblemonBattlePositions.LOGGER.info(
                            "[BattlePositions] No tracked trainer data for battle {} (this is normal if movement wasn't locked)", battleUUID);
                }
            }

            // Clear positions from cache
            BattlePositionStore.clearByBattleId(battleUUID);
            // Removing the ID lets a later battle with the same ID attach a fresh handler.
            registeredCobblemonHandlers.remove(battleUUID);

            if (BattlePositionsConfig.get().isDebugLogging()) {
                CobblemonBattlePositions.LOGGER.info(
                        "[BattlePositions] Cleared position store for battle {} (source: {})", battleUUID, source);
            }
        } catch (Exception e) {
            CobblemonBattlePositions.LOGGER.error(
                    "[BattlePositions] Error while cleaning up battle {}: {}",
                    battleUUID, e.getMessage(), e);
        }
    }

    /**
     * Helper class to store trainer and their original movement speed.
     */
    private static class TrainerData {
        /**
         * Typed as LivingEntity although lockTrainerMovement only ever stores Mobs, which is why
         * the restore path checks for Mob again.
         */
        final LivingEntity entity;
        final double originalSpeed;

        TrainerData(final LivingEntity entity, final double originalSpeed) {
            this.entity = entity;
            this.originalSpeed = originalSpeed;
        }
    }
}
