// Stand-in for Cobblemon's BattleMessage: one showdown line, e.g. "|switch|p1a: <uuid>|details|[is] p1a: <uuid>":
// the id, then the arguments; "[key] value" parts are optional arguments.
package com.cobblemon.mod.common.api.battles.interpreter;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import kotlin.Pair;

public class BattleMessage {
    private final String id;
    private final List<String> args = new ArrayList<>();
    private final Map<String, String> optionalArgs = new HashMap<>();

    public BattleMessage(String rawMessage) {
        String[] parts = rawMessage.split("\\|");
        id = parts.length > 1 ? parts[1] : "";
        for (int i = 2; i < parts.length; i++) {
            int close = parts[i].indexOf(']');
            if (parts[i].startsWith("[") && close > 0) optionalArgs.put(parts[i].substring(1, close), parts[i].substring(close + 1).trim());
            else args.add(parts[i]);
        }
    }

    public String argumentAt(int index) { return index < args.size() ? args.get(index) : null; }

    /** "p1a: <uuid>" at the index as (pnx, uuid); null when absent or not of that form. */
    public Pair<String, UUID> pnxAndUuid(int index) { return pnxAndUuid(argumentAt(index)); }

    public BattlePokemon battlePokemon(int index, PokemonBattle battle) { return find(pnxAndUuid(index), battle); }

    public BattlePokemon battlePokemonFromOptional(PokemonBattle battle, String key) { return find(pnxAndUuid(optionalArgs.get(key)), battle); }

    private static Pair<String, UUID> pnxAndUuid(String arg) {
        String[] parts = arg == null ? new String[0] : arg.split(": ", 2);
        if (parts.length < 2) return null;
        try {
            return new Pair<>(parts[0], UUID.fromString(parts[1].trim()));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static BattlePokemon find(Pair<String, UUID> pnxAndUuid, PokemonBattle battle) {
        if (pnxAndUuid == null) return null;
        return battle.getActorAndActiveSlotFromPNX(pnxAndUuid.getFirst()).getFirst().getPokemonList().stream()
                .filter(p -> p.getUuid().equals(pnxAndUuid.getSecond())).findFirst().orElse(null);
    }
}
