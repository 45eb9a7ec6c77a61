// Stand-in for Cobblemon's PokemonStoreManager: each player's party and PC, kept while the game runs.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.server.level.ServerPlayer;

public class PokemonStoreManager {
    private final Map<UUID, PlayerPartyStore> parties = new ConcurrentHashMap<>();

    private final Map<UUID, PCStore> pcs = new ConcurrentHashMap<>();

    /**
     * Each store starts empty on a player's first call here, while Cobblemon loads the player's
     * saved party or PC.
     */
    public PCStore getPC(ServerPlayer player) { return pcs.computeIfAbsent(player.getUUID(), PCStore::new); }

    public PlayerPartyStore getParty(ServerPlayer player) {
        return parties.computeIfAbsent(player.getUUID(), PlayerPartyStore::new);
    }
}
