// Stand-in for Cobblemon's NPCBattleActor: a trainer NPC in a battle, backed by its entity (any
// living entity here).
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.battles.model.actor.EntityBackedBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import java.util.List;
import net.minecraft.world.entity.LivingEntity;

public class NPCBattleActor extends BattleActor implements EntityBackedBattleActor<LivingEntity> {
    private final LivingEntity entity;

    public NPCBattleActor(LivingEntity entity, List<BattlePokemon> pokemonList) {
        super(entity.getUUID(), pokemonList);
        this.entity = entity;
    }

    @Override public ActorType getType() { return ActorType.NPC; }

    @Override public LivingEntity getEntity() { return entity; }
}
