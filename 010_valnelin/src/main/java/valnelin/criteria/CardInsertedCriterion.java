package valnelin.criteria;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * This criterion has no configurable conditions. Any advancement that uses it is granted when
 * trigger runs for a connected player.
 */
public class CardInsertedCriterion extends SimpleCriterionTrigger<CardInsertedCriterion.Conditions> {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("valnelin", "card_inserted");

    @Override
    public Codec<Conditions> codec() {
        // Conditions has no fields, so any JSON for this trigger decodes to this one empty
        // instance.
        return Codec.unit(new Conditions());
    }

    public void trigger(ServerPlayer player) {
        // CONDICIÓN DE SEGURIDAD: 
        // Si el jugador es nulo, si está desconectado, o el canal de conexión está cerrado, ignoramos el trigger.
        if (player == null || player.hasDisconnected() || player.connection == null) {
            return;
        }
        
        try {
            // The predicate accepts every Conditions, so each listening advancement matches with
            // no further checks.
            this.trigger(player, conditions -> true);
        } catch (Exception e) {
            // Se ignora cualquier error al disparar el trigger
        }
    }

    public static class Conditions implements SimpleInstance {
        @Override
        public Optional<ContextAwarePredicate> player() {
            // No player predicate is set, so the player's own state never filters a match.
            return Optional.empty();
        }
    }
}
