// Stand-in for Cobblemon's BattleActor: one participant of a battle with its team and, once the
// battle is made, its side, showdown id (p1, p2...) and active slots.
package com.cobblemon.mod.common.api.battles.model.actor;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class BattleActor {
    private final UUID uuid;
    private final List<BattlePokemon> pokemonList;
    private final List<ActiveBattlePokemon> activePokemon = new ArrayList<>();
    private BattleSide side;
    private PokemonBattle battle;
    /**
     * Empty until a battle sets it; Cobblemon declares this lateinit, so reading it early throws
     * there, while this stub gives the empty string.
     */
    private String showdownId = "";

    protected BattleActor(UUID uuid, List<BattlePokemon> pokemonList) {
        this.uuid = uuid;
        this.pokemonList = pokemonList;
    }

    public abstract ActorType getType();

    public UUID getUuid() { return uuid; }

    public List<BattlePokemon> getPokemonList() { return pokemonList; }

    public List<ActiveBattlePokemon> getActivePokemon() { return activePokemon; }

    public BattleSide getSide() { return side; }

    public void setSide(BattleSide side) { this.side = side; }

    public PokemonBattle getBattle() { return battle; }

    public void setBattle(PokemonBattle battle) { this.battle = battle; }

    public String getShowdownId() { return showdownId; }

    public void setShowdownId(String showdownId) { this.showdownId = showdownId; }
}
