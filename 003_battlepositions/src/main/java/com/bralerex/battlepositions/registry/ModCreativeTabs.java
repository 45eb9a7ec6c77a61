/*
 * Builds a single creative tab that lists the four position items and registers it under the
 * battle_positions ID. The tab object is built when the class loads, but the icon and item-list
 * lambdas are deferred, so the ModItems fields are read only when the tab is shown, after item
 * registration has set them.
 */
package com.bralerex.battlepositions.registry;

import com.bralerex.battlepositions.CobblemonBattlePositions;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModCreativeTabs {

    /**
     * Placed in the top row at column 0, with the trainer Pokemon position item as its icon.
     */
    public static final CreativeModeTab BATTLE_POSITIONS_TAB = new CreativeModeTab.Builder(CreativeModeTab.Row.TOP, 0)
        .icon(() -> new ItemStack(ModItems.TRAINER_POKEMON_POSITION))
        .title(Component.translatable("itemGroup.cobblemonbattlepositions"))
        .displayItems((context, entries) -> {
            // Entries appear in the tab in this order.
            entries.accept(ModItems.TRAINER_POKEMON_POSITION);
            entries.accept(ModItems.PLAYER_POKEMON_POSITION);
            entries.accept(ModItems.TRAINER_STAND_POSITION);
            entries.accept(ModItems.PLAYER_STAND_POSITION);
        })
        .build();

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener((RegisterEvent event) -> {
            event.register(Registries.CREATIVE_MODE_TAB,
                ResourceLocation.fromNamespaceAndPath("cobblemonbattlepositions", "battle_positions"),
                () -> BATTLE_POSITIONS_TAB);

            // The listener fires for every registry; register ignores other keys, and this check
            // limits the log line to the creative-tab event.
            if (event.getRegistryKey().equals(Registries.CREATIVE_MODE_TAB)) {
                CobblemonBattlePositions.LOGGER.info("Creative tab registered");
            }
        });
    }
}
