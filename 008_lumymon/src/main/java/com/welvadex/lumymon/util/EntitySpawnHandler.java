package com.welvadex.lumymon.util;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.welvadex.lumymon.LumyMon;
import com.welvadex.lumymon.config.LumyMonConfig;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class EntitySpawnHandler {

    public static void register() {
        // This event also fires for entities loaded from saved chunks, so existing ones get
        // converted too.
        NeoForge.EVENT_BUS.addListener((EntityJoinLevelEvent event) -> {
            Entity entity = event.getEntity();
            Level level = event.getLevel();

            if (!(level instanceof ServerLevel world)) return;
            ResourceLocation entityId = EntityType.getKey(entity.getType());

            // --- 1. HAPPY GHAST -> GASTLY ---
            if (LumyMonConfig.INSTANCE.ghastToGastly && entityId.equals(ResourceLocation.fromNamespaceAndPath("minecraft", "happy_ghast"))) {
                transformToPokemon(world, entity, "gastly", 1, 0.03); // 3% Shiny chance
            }

            // --- 2. CREAKING -> TREVENANT ---
            if (LumyMonConfig.INSTANCE.creakingToTrevenant && entityId.equals(ResourceLocation.fromNamespaceAndPath("minecraft", "creaking"))) {

                // A Creaking within 32 blocks of a Trevenant is removed instead of converted, so
                // there is at most one conversion per area.
                if (!trevenantNear(world, entity)) {
                    // Nobody nearby, spawn our Treant hero
                    transformToPokemon(world, entity, "trevenant", 50, 0.01); // 1% Shiny chance
                } else {
                    // A Trevenant is already active! Discard the ghost Creaking
                    entity.discard();
                }
            }

            // A discarded entity must not be added to the level.
            if (entity.isRemoved()) {
                event.setCanceled(true);
            }
        });
    }

    /** Whether any entity within 32 blocks of the given one is exactly a "trevenant". */
    private static boolean trevenantNear(ServerLevel world, Entity entity) {
        // Search box 32 blocks radius
        AABB searchBox = entity.getBoundingBox().inflate(32.0);
        return !world.getEntitiesOfClass(
                PokemonEntity.class,
                searchBox,
                p -> p.getPokemon().getSpecies().getName().equalsIgnoreCase("trevenant")
        ).isEmpty();
    }

    /**
     * Logic pour transform entity to pokemon
     * @param world Level
     * @param original entity to discard
     * @param pokemonName new Pokemon's name
     * @param level new Pokemon's level
     * @param shinyChance example 0.01+
     */
    private static void transformToPokemon(ServerLevel world, Entity original, String pokemonName, int level, double shinyChance) {
        // An unknown species leaves the original entity in place.
        Species species = PokemonSpecies.getByName(pokemonName);
        if (species != null) {
            Vec3 pos = original.position();

            // Visual effect of chaos
            world.sendParticles(ParticleTypes.LARGE_SMOKE, pos.x, pos.y + 1, pos.z, 20, 0.3, 0.5, 0.3, 0.05);

            // Spawning the new Pokemon with sendOut after this tick, once the join event is over and the chunk has loaded
            Pokemon pokemon = species.create(level);
            world.getServer().tell(new TickTask(world.getServer().getTickCount(), () -> {
                // Creakings that joined in the same tick all found no Trevenant; only the first becomes one.
                if (pokemonName.equals("trevenant") && trevenantNear(world, original)) return;
                pokemon.sendOut(world, pos, null, spawned -> {
                    // Math.random() < 0.03 gives a shiny about 3 times in 100.
                    if (Math.random() < shinyChance) {
                        spawned.getPokemon().setShiny(true);
                    }
                    // Returns null to satisfy the Kotlin callback's return type.
                    return null;
                });
            }));

            // Delete the original entity
            original.discard();

            // The entity type is still readable after discard.
            LumyMon.LOGGER.info("LumyMon: Trasformato {} in {}!", original.getType().getDescription().getString(), pokemonName);
        }
    }
}
