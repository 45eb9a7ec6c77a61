// Stand-in for Cobblemon's PokemonBattleActor: a wild Pokémon in a battle.
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import java.util.List;

public class PokemonBattleActor extends BattleActor {
    public PokemonBattleActor(BattlePokemon pokemon) { super(pokemon.getUuid(), List.of(pokemon)); }

    @Override public ActorType getType() { return ActorType.WILD; }
}
