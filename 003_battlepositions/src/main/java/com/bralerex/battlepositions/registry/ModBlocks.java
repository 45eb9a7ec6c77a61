/*
 * Registers the four battle-position blocks through a RegisterEvent listener on the mod bus. The
 * blocks are constructed inside the block-registry callback, not when the class loads, so the
 * public static fields stay null until that callback runs. ModItems reads these fields when
 * building its block items, which relies on the block registry being filled before the item
 * registry. Each block uses the cobblemonbattlepositions namespace, with paths matching the item
 * IDs.
 */
package com.bralerex.battlepositions.registry;

import com.bralerex.battlepositions.CobblemonBattlePositions;
import com.bralerex.battlepositions.block.PlayerPokemonPositionBlock;
import com.bralerex.battlepositions.block.PlayerStandPositionBlock;
import com.bralerex.battlepositions.block.TrainerPokemonPositionBlock;
import com.bralerex.battlepositions.block.TrainerStandPositionBlock;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModBlocks {

    /**
     * Null until the block-registry callback assigns them; read them only after registration.
     */
    public static Block TRAINER_POKEMON_POSITION;
    public static Block PLAYER_POKEMON_POSITION;
    public static Block TRAINER_STAND_POSITION;
    public static Block PLAYER_STAND_POSITION;

    public static void register(IEventBus modEventBus) {
        // The listener receives every registry's RegisterEvent, but register with Registries.BLOCK
        // runs the callback only for the block registry.
        modEventBus.addListener((RegisterEvent event) -> {
            event.register(Registries.BLOCK, helper -> {
                TRAINER_POKEMON_POSITION = new TrainerPokemonPositionBlock();
                PLAYER_POKEMON_POSITION = new PlayerPokemonPositionBlock();
                TRAINER_STAND_POSITION = new TrainerStandPositionBlock();
                PLAYER_STAND_POSITION = new PlayerStandPositionBlock();

                helper.register(ResourceLocation.fromNamespaceAndPath("cobblemonbattlepositions",
                    "trainer_pokemon_position"), TRAINER_POKEMON_POSITION);
                helper.register(ResourceLocation.fromNamespaceAndPath("cobblemonbattlepositions",
                    "player_pokemon_position"), PLAYER_POKEMON_POSITION);
                helper.register(ResourceLocation.fromNamespaceAndPath("cobblemonbattlepositions",
                    "trainer_stand_position"), TRAINER_STAND_POSITION);
                helper.register(ResourceLocation.fromNamespaceAndPath("cobblemonbattlepositions",
                    "player_stand_position"), PLAYER_STAND_POSITION);

                // Logged inside the callback, so it appears once, after all four blocks are
                // registered.
                CobblemonBattlePositions.LOGGER.info("Position blocks registered");
            });
        });
    }
}
