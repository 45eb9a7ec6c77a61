// Stand-in for Cobblemon's BattleSide: the actors on one side of a battle.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;

public class BattleSide {
    private final BattleActor[] actors;
    private PokemonBattle battle;

    public BattleSide(BattleActor... actors) { this.actors = actors; }

    public BattleActor[] getActors() { return actors; }

    public PokemonBattle getBattle() { return battle; }

    public void setBattle(PokemonBattle battle) { this.battle = battle; }
}
