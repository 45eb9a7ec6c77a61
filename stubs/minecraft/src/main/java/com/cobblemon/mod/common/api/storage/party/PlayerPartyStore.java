// Stand-in for Cobblemon's PlayerPartyStore: a player's six party slots; iterating gives the
// Pokémon present, in slot order.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.UUID;

public class PlayerPartyStore implements Iterable<Pokemon> {
    private final UUID playerUUID;
    private final Pokemon[] slots = new Pokemon[6];

    public PlayerPartyStore(UUID playerUUID) { this.playerUUID = playerUUID; }

    public Pokemon get(int slot) { return slots[slot]; }

    /** Into the first free slot; false when the party is full. */
    public boolean add(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = pokemon;
                pokemon.setOwnerUUID(playerUUID);
                return true;
            }
        }
        return false;
    }

    /** False when the Pokémon is not in this party. */
    public boolean remove(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == pokemon) {
                slots[i] = null;
                pokemon.setOwnerUUID(null);
                return true;
            }
        }
        return false;
    }

    @Override public Iterator<Pokemon> iterator() { return Arrays.stream(slots).filter(Objects::nonNull).iterator(); }
}
