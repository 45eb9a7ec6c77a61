/*
 * Cancels Poké Snack spawns for species listed in selected data-pack files. On each resource
 * reload, if the config enables it, every JSON under poke_snack_blacklist whose base file name is
 * in the configured list adds its "values" entries to the shared BLACKLIST, lowercased and without
 * namespace. register subscribes at high priority to the pre-spawn event and cancels it when the
 * spawn detail's species, normalised the same way, is in that set.
 */
package com.welvadex.lumymon.util;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.cooking.PokeSnackSpawnPokemonEvent;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnAction;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvadex.lumymon.LumyMon;
import com.welvadex.lumymon.config.LumyMonConfig;

import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;

import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

public class PokeSnackHandler implements ResourceManagerReloadListener {

    /**
     * Shared between the reload listener and the event handler; a plain HashSet rebuilt from
     * scratch on every reload.
     */
    public static final Set<String> BLACKLIST = new HashSet<>();
    private static final Gson GSON = new Gson();

    @Override
    public void onResourceManagerReload(ResourceManager resourceManager) {
        // Clearing first means turning the feature off or removing a file takes effect on the next
        // reload.
        BLACKLIST.clear();
        LumyMonConfig config = LumyMonConfig.INSTANCE;

        if (config.enablePokeSnackBlacklist) {
            resourceManager.listResources("poke_snack_blacklist", loc -> loc.getPath().endsWith(".json"))
                    .forEach((resourceId, resource) -> {
                        // Base name without folder or extension:
                        // "poke_snack_blacklist/legendaries.json" becomes "legendaries".
                        String fileName = resourceId.getPath().substring(resourceId.getPath().lastIndexOf('/') + 1).replace(".json", "");

                        if (config.blacklistedPokeSnackSpawns.contains(fileName)) {
                            try (InputStreamReader reader = new InputStreamReader(resource.open())) {
                                JsonObject json = GSON.fromJson(reader, JsonObject.class);
                                if (json != null && json.has("values")) {
                                    JsonArray values = json.getAsJsonArray("values");
                                    values.forEach(e -> {
                                        String species = e.getAsString().toLowerCase();
                                        // Keeps only the part after the first colon:
                                        // "cobblemon:Mew" becomes "mew".
                                        if (species.contains(":")) species = species.split(":")[1];
                                        BLACKLIST.add(species);
                                    });
                                    LumyMon.LOGGER.info("Poké Snack Blacklist: Loaded {} species from {}.json", values.size(), fileName);
                                }
                            } catch (Exception ex) {
                                // A failing file is logged and skipped; species already added from
                                // it before the failure stay in the set.
                                LumyMon.LOGGER.error("Error loading Poké Snack blacklist file {}: {}", resourceId, ex.getMessage());
                            }
                        }
                    });
        }
    }

    public static void register() {
        CobblemonEvents.POKE_SNACK_SPAWN_POKEMON_PRE.subscribe(Priority.HIGH, rawEvent -> {
            // Cast to the Pre event type
            PokeSnackSpawnPokemonEvent.Pre event = (PokeSnackSpawnPokemonEvent.Pre) rawEvent;

            SpawnAction<?> action = event.getSpawnAction();

            SpawnDetail detail = action.getDetail();

            if (detail instanceof PokemonSpawnDetail) {
                PokemonSpawnDetail psd = (PokemonSpawnDetail) detail;

                String speciesName = psd.getPokemon().getSpecies();

                if (speciesName != null) {
                    // Cancel spawns of blacklisted species, ignoring any namespace
                    String nameOnly = speciesName.contains(":") ? speciesName.split(":")[1].toLowerCase() : speciesName.toLowerCase();
                    if (BLACKLIST.contains(nameOnly)) {
                        event.cancel();
                    }
                }
            }
            // The subscriber is a Kotlin function type, so it must return Unit.
            return Unit.INSTANCE;
        });
    }
}
