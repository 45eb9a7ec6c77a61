// Stand-in for Cobblemon's ActiveBattlePokemon: one active slot of an actor, with the Pokémon in it.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.battles.model.actor.EntityBackedBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class ActiveBattlePokemon {
    private final BattleActor actor;
    private BattlePokemon battlePokemon;
    private BattlePokemon illusion;

    public ActiveBattlePokemon(BattleActor actor) { this.actor = actor; }

    public BattleActor getActor() { return actor; }

    public BattlePokemon getBattlePokemon() { return battlePokemon; }

    public void setBattlePokemon(BattlePokemon battlePokemon) { this.battlePokemon = battlePokemon; }

    public void setIllusion(BattlePokemon illusion) { this.illusion = illusion; }

    /** Where this slot's Pokémon is sent out: the stand-in's own rule is where the actor's entity stands (null without one). */
    public Vec3 getSendOutPosition() {
        LivingEntity entity = actor instanceof EntityBackedBattleActor<?> backed ? backed.getEntity() : null;
        return entity == null ? null : entity.position();
    }
}
