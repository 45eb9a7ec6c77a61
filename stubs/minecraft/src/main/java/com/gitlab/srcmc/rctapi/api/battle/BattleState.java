// Stand-in for the RCT API's BattleState: a trainer battle the API runs.
package com.gitlab.srcmc.rctapi.api.battle;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

public class BattleState {
    private final PokemonBattle battle;

    public BattleState(PokemonBattle battle) { this.battle = battle; }

    public PokemonBattle getBattle() { return battle; }
}
