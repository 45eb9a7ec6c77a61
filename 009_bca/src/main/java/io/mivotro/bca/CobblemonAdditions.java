package io.mivotro.bca;

import io.mivotro.bca.config.Config;
import io.mivotro.bca.config.Datagen;
import io.mivotro.bca.loot.LootWeightsManager;
import io.mivotro.bca.registry.CobblemonAdditionsComponents;
import io.mivotro.bca.registry.CobblemonAdditionsItems;
import io.mivotro.bca.util.ModCompat;
import io.mivotro.bca.util.RaycastReceiver;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("cobblemon_additions")
public class CobblemonAdditions {
    public static final String MOD_ID = "cobblemon_additions";
    public static final Logger LOGGER = LoggerFactory.getLogger("BCA");

    /**
     * Config.init must come first, because Datagen.init reads Config.enableLootScan and
     * enableItemScan at call time. Running it earlier would see the built-in false defaults.
     */
    public CobblemonAdditions(IEventBus modEventBus) {
        Config.init(); // Initialize config as early as possible
        CobblemonAdditionsItems.init(modEventBus); // Register the items
        CobblemonAdditionsComponents.init(modEventBus); // Register the data components
        // Register Datagen triggers (LootTableScanner & ItemCategorizer)
        Datagen.init();
        // Initialize mod compatibility
        ModCompat.init();
        // Register the loot handlers (roll scaling and configured weighted entries)
        LootWeightsManager.init();
        // Register network payloads
        modEventBus.addListener(this::registerPayloads);
        LOGGER.info("Cobblemon Additions mod initialized successfully.");
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event)
    {
        // Payloads registered here are namespaced under MOD_ID, which must match the @Mod id.
        final PayloadRegistrar registrar = event.registrar(MOD_ID);
        RaycastReceiver.register(registrar);
    }
}
