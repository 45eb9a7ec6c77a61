// Stand-in for Cobblemon's PlayerBattleActor: a player in a battle (the stand-in holds the player).
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.battles.model.actor.EntityBackedBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;

public class PlayerBattleActor extends BattleActor implements EntityBackedBattleActor<ServerPlayer> {
    private final ServerPlayer player;

    public PlayerBattleActor(ServerPlayer player, List<BattlePokemon> pokemonList) {
        super(player.getUUID(), pokemonList);
        this.player = player;
    }

    @Override public ActorType getType() { return ActorType.PLAYER; }

    /**
     * Cobblemon looks the player up by UUID; here the held one, unless removed.
     */
    @Override public ServerPlayer getEntity() { return player.isRemoved() ? null : player; }
}
