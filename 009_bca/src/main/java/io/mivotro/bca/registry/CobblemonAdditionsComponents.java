package io.mivotro.bca.registry;

import io.mivotro.bca.CobblemonAdditions;

import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's data component register. No component is defined yet; entries go here when one is
 * needed.
 */
public final class CobblemonAdditionsComponents {

    public static void init(IEventBus modEventBus) {
        DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, CobblemonAdditions.MOD_ID).register(modEventBus);
    }

    private CobblemonAdditionsComponents() {}
}
