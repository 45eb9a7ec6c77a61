package io.mivotro.bca.registry;

import io.mivotro.bca.CobblemonAdditions;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's item register. No item is defined yet; entries go here when one is needed.
 */
public final class CobblemonAdditionsItems {

    public static void init(IEventBus modEventBus) {
        DeferredRegister.createItems(CobblemonAdditions.MOD_ID).register(modEventBus);
    }

    private CobblemonAdditionsItems() {}
}
