/*
 * Before a battle has started, this code finds the active slot named by a switch message and binds
 * the switched-in battle Pokemon and its illusion to that slot. If the Pokemon's entity is alive
 * and not mid-beam, it then moves the entity to the slot's adjusted send-out position. It runs at
 * the start of the switch instruction's invoke and never cancels it, so the normal switch handling
 * always runs next. Exceptions are caught and logged as warnings, and only moves with a measurable
 * displacement are logged.
 */
package com.bralerex.battlepositions.mixin;

import com.cobblemon.mod.common.api.battles.interpreter.BattleMessage;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.actor.PokemonBattleActor;
import com.cobblemon.mod.common.battles.interpreter.instructions.SwitchInstruction;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.util.EntityExtensionsKt;
import com.bralerex.battlepositions.util.BattlePositionsLog;

import java.util.Locale;

import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Before a battle has started, moves a Pokemon that is already out in the world to the
 * send-out position of the active slot named by the switch message.
 */
@Mixin(value = SwitchInstruction.class, remap = false)
public abstract class SwitchInstructionMixin {

    /**
     * Shadows the target's accessor for its parsed public message, which supplies both the
     * position token and the switching Pokemon.
     */
    @Shadow
    public abstract BattleMessage getPublicMessage();

    /**
     * Injected at HEAD without cancellation, so this runs before the instruction's own logic and
     * cannot stop it.
     */
    @Inject(method = "invoke", at = @At("HEAD"))
    private void battlePositions$teleportAlreadyOutPokemon(PokemonBattle battle, CallbackInfo ci) {
        try {
            // Only switches processed while the battle is not yet marked started are handled;
            // later switches pass through untouched.
            if (battle == null || battle.getStarted()) {
                return;
            }

            BattleMessage message = getPublicMessage();
            if (message == null) {
                return;
            }

            // Argument 0 of the message is read as a position token plus UUID pair; a null result
            // means no such pair could be read.
            var actorAndUuid = message.pnxAndUuid(0);
            if (actorAndUuid == null) {
                return;
            }

            String pnx = actorAndUuid.getFirst();
            if (pnx == null) {
                return;
            }

            // Resolves the token to the owning actor and the active slot the Pokemon is switching
            // into.
            var actorAndSlot = battle.getActorAndActiveSlotFromPNX(pnx);
            BattleActor targetActor = actorAndSlot.getFirst();
            ActiveBattlePokemon activePokemon = actorAndSlot.getSecond();

            if (targetActor == null || activePokemon == null) {
                return;
            }

            // Wild Pokemon actors are skipped
            if (targetActor instanceof PokemonBattleActor) {
                return;
            }

            BattlePokemon battlePokemon = message.battlePokemon(0, battle);
            if (battlePokemon == null) {
                return;
            }

            PokemonEntity pokemonEntity = battlePokemon.getEntity();
            if (pokemonEntity == null) {
                return;
            }

            // Binding happens before the entity state checks, so the slot still gets its battle
            // Pokemon and the illusion from the "is" argument even when no teleport follows.
            activePokemon.setBattlePokemon(battlePokemon);
            activePokemon.setIllusion(message.battlePokemonFromOptional(battle, "is"));

            // A removed or dead entity, or one with a nonzero beam mode, keeps its position.
            if (pokemonEntity.isRemoved() || !pokemonEntity.isAlive() || pokemonEntity.getBeamMode() != 0) {
                return;
            }

            Vec3 sendOutPos = activePokemon.getSendOutPosition();
            if (sendOutPos == null) {
                return;
            }

            Vec3 oldPos = pokemonEntity.position();
            // The raw slot position is adjusted for this entity before placing it; the result of
            // setPositionSafely is used only in the log line.
            Vec3 newPos = pokemonEntity.getAdjustedSendoutPosition(sendOutPos);
            boolean teleported = EntityExtensionsKt.setPositionSafely(pokemonEntity, newPos);
            // Clears leftover velocity so the entity does not drift off the new spot.
            pokemonEntity.setDeltaMovement(Vec3.ZERO);
            Vec3 finalPos = pokemonEntity.position();

            // The squared-distance threshold of 1.0e-6 is a displacement of 0.001 blocks; a 0.0005
            // move gives 2.5e-7 and is not logged.
            boolean moved = oldPos != null && finalPos != null && oldPos.distanceToSqr(finalPos) > 1.0e-6;
            if (moved) {
                String speciesName = battlePokemon.getEffectedPokemon() != null
                    ? battlePokemon.getEffectedPokemon().getSpecies().getName()
                    : "Unknown";
                BattlePositionsLog.info(BattlePositionsLog.Category.POKEMON,
                    "Battle {} pre-start teleport {} {} ({}) {} -> {} (success={})",
                    battle.getBattleId(),
                    pnx,
                    battlePokemon.getUuid(),
                    speciesName,
                    battlePositions$formatVec(oldPos),
                    battlePositions$formatVec(finalPos),
                    teleported
                );
            }
        } catch (Exception e) {
            // Only the exception message is logged, not the stack trace.
            BattlePositionsLog.warn(BattlePositionsLog.Category.POKEMON,
                "Failed pre-start teleport for already-out Pokemon: {}",
                e.getMessage());
        }
    }

    /**
     * Formats with Locale.ROOT and two decimals, so the log always uses a period, e.g. (12.50,
     * 64.00, -3.25); a null vector prints (null).
     */
    private static String battlePositions$formatVec(Vec3 v) {
        if (v == null) {
            return "(null)";
        }

        return String.format(Locale.ROOT, "(%.2f, %.2f, %.2f)", v.x, v.y, v.z);
    }
}
