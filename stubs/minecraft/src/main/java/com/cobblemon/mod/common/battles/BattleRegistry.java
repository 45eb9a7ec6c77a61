// Stand-in for Cobblemon's BattleRegistry: the battles under way (a battle is in from start() to end()).
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.server.level.ServerPlayer;

public final class BattleRegistry {
    public static final BattleRegistry INSTANCE = new BattleRegistry();
    private final Set<PokemonBattle> battles = ConcurrentHashMap.newKeySet();

    private BattleRegistry() {}

    /** Stand-in only: PokemonBattle.start() and end() keep the set. */
    public void started(PokemonBattle battle) { battles.add(battle); }

    public void ended(PokemonBattle battle) { battles.remove(battle); }

    /** The battle the player takes part in, or null. */
    public PokemonBattle getBattleByParticipatingPlayer(ServerPlayer player) {
        return battles.stream().filter(b -> b.getActors().stream().anyMatch(a -> a instanceof PlayerBattleActor p && p.getEntity() == player))
                .findFirst().orElse(null);
    }
}
