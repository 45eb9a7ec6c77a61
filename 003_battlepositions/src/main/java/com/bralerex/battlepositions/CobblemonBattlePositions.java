/*
 * Mod entry point: the loader builds it with the mod event bus, it registers blocks, items and
 * creative tabs on that bus, then loads the JSON config and installs the battle-start handler.
 */
package com.bralerex.battlepositions;

import com.bralerex.battlepositions.config.BattlePositionsConfig;
import com.bralerex.battlepositions.event.BattleStartHandler;
import com.bralerex.battlepositions.registry.ModBlocks;
import com.bralerex.battlepositions.registry.ModCreativeTabs;
import com.bralerex.battlepositions.registry.ModItems;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("cobblemonbattlepositions")
public class CobblemonBattlePositions {

    public static final String MOD_ID = "cobblemonbattlepositions";
    public static final Logger LOGGER = LoggerFactory.getLogger("BattlePositions");

    public CobblemonBattlePositions(IEventBus modEventBus) {
        LOGGER.info("Initializing Cobblemon Battle Positions");

        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModCreativeTabs.register(modEventBus);

        // Loading here creates the default config file at startup; without it,
        // BattlePositionsConfig.get() would load it lazily on first use instead.
        BattlePositionsConfig.load();
        BattleStartHandler.register();

        LOGGER.info("Cobblemon Battle Positions ready");
    }
}
