// Stand-in for Cobblemon's PartySelectCallbacks: opens Cobblemon's party picker on a player's screen
// and runs the handler with the Pokémon the player clicks. Here the open picker is kept per player:
// pending(player) is the picker as the player sees it, and its select is the player's click.
package com.cobblemon.mod.common.api.callback;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

public final class PartySelectCallbacks {
    public static final PartySelectCallbacks INSTANCE = new PartySelectCallbacks();
    private final Map<UUID, Picker> open = new ConcurrentHashMap<>();

    private PartySelectCallbacks() {}

    /** Shows the player the Pokémon to pick from (replacing a picker already open); those canSelect refuses stay greyed out. */
    public void createFromPokemon(ServerPlayer player, MutableComponent title, List<Pokemon> pokemon, Function1<Pokemon, Boolean> canSelect,
            Function1<ServerPlayer, Unit> cancel, Function1<Pokemon, Unit> handler) {
        open.put(player.getUUID(), new Picker(player, title, List.copyOf(pokemon), canSelect, handler));
    }

    /** Stand-in only: the picker open on the player's screen, or null. */
    public Picker pending(ServerPlayer player) { return open.get(player.getUUID()); }

    public final class Picker {
        public final MutableComponent title;
        public final List<Pokemon> choices;
        private final ServerPlayer player;
        private final Function1<Pokemon, Boolean> canSelect;
        private final Function1<Pokemon, Unit> handler;

        Picker(ServerPlayer player, MutableComponent title, List<Pokemon> choices, Function1<Pokemon, Boolean> canSelect, Function1<Pokemon, Unit> handler) {
            this.player = player;
            this.title = title;
            this.choices = choices;
            this.canSelect = canSelect;
            this.handler = handler;
        }

        /** The player clicks the choice at index: a greyed-out one does nothing (false); else the picker closes and the handler runs. */
        public boolean select(int index) {
            Pokemon chosen = choices.get(index);
            if (!canSelect.invoke(chosen) || !open.remove(player.getUUID(), this)) return false;
            handler.invoke(chosen);
            return true;
        }
    }
}
