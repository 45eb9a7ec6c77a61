// Stand-in for Minecraft's SimpleCriterionTrigger: when fired for a player, awards every criterion
// of the server's advancements that uses this trigger and whose conditions (read with codec())
// pass the predicate.
package net.minecraft.advancements.critereon;

import com.mojang.serialization.JsonOps;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {
    protected void trigger(ServerPlayer player, Predicate<T> predicate) {
        ResourceLocation id = BuiltInRegistries.TRIGGER_TYPES.getKey(this);
        if (id == null || player.getServer() == null) return;
        for (AdvancementHolder holder : player.getServer().getAdvancements().getAllAdvancements()) {
            for (Map.Entry<String, Criterion> criterion : holder.value().criteria().entrySet()) {
                // Conditions are reparsed on every firing and player() is never tested, unlike
                // Minecraft, which parses them at load and checks player() too.
                if (id.equals(criterion.getValue().trigger()) && predicate.test(codec().parse(JsonOps.INSTANCE, criterion.getValue().conditions()).getOrThrow())) {
                    player.getAdvancements().award(holder, criterion.getKey());
                }
            }
        }
    }

    public interface SimpleInstance extends CriterionTriggerInstance {
        Optional<ContextAwarePredicate> player();
    }
}
