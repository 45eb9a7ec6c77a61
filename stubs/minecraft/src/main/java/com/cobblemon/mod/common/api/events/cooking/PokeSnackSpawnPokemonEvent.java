// Stand-in for Cobblemon's PokeSnackSpawnPokemonEvent: a Poké Snack is about to spawn a Pokémon (Pre
// may be cancelled).
package com.cobblemon.mod.common.api.events.cooking;

import com.cobblemon.mod.common.api.spawning.detail.SpawnAction;

public abstract class PokeSnackSpawnPokemonEvent {
    private final SpawnAction<?> spawnAction;

    protected PokeSnackSpawnPokemonEvent(SpawnAction<?> spawnAction) { this.spawnAction = spawnAction; }

    public SpawnAction<?> getSpawnAction() { return spawnAction; }

    public static class Pre extends PokeSnackSpawnPokemonEvent {
        private boolean canceled;

        public Pre(SpawnAction<?> spawnAction) { super(spawnAction); }

        public void cancel() { canceled = true; }

        public boolean isCanceled() { return canceled; }
    }
}
