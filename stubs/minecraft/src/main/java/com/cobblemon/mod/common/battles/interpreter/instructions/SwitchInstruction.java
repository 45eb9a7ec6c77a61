// Stand-in for Cobblemon's SwitchInstruction: a "switch" line from showdown puts the Pokémon it names
// into the active slot it names (with its illusion). Beaming entities in and out is not stood in.
package com.cobblemon.mod.common.battles.interpreter.instructions;

import com.cobblemon.mod.common.api.battles.interpreter.BattleMessage;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;

public class SwitchInstruction {
    private final BattleMessage publicMessage;

    public SwitchInstruction(BattleMessage publicMessage) { this.publicMessage = publicMessage; }

    public BattleMessage getPublicMessage() { return publicMessage; }

    public void invoke(PokemonBattle battle) {
        ActiveBattlePokemon slot = battle.getActorAndActiveSlotFromPNX(publicMessage.pnxAndUuid(0).getFirst()).getSecond();
        slot.setBattlePokemon(publicMessage.battlePokemon(0, battle));
        slot.setIllusion(publicMessage.battlePokemonFromOptional(battle, "is"));
    }
}
