/*
 * Declares five persistent item data component types, each with a codec so the value is saved with
 * the stack. They are registered under the lumymon namespace when the data component registry is
 * filled. The static fields are built at class load but only become usable on items once
 * registerModComponents has hooked the bus and the registry event has fired.
 */
package com.welvadex.lumymon.component;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModComponents {

    public static final DataComponentType<String> STRUCTURE_NAME =
            DataComponentType.<String>builder().persistent(Codec.STRING).build();
    public static final DataComponentType<String> DIMENSION_ID =
            DataComponentType.<String>builder().persistent(Codec.STRING).build();
    public static final DataComponentType<Integer> LOCATOR_RANGE =
            DataComponentType.<Integer>builder().persistent(Codec.INT).build();
    public static final DataComponentType<Boolean> DISALLOW_DUPLICATE_FINDS =
            DataComponentType.<Boolean>builder().persistent(Codec.BOOL).build();
    public static final DataComponentType<String> MAP_DECORATION =
            DataComponentType.<String>builder().persistent(Codec.STRING).build();


    /**
     * Must receive the mod event bus, where RegisterEvent is posted. event.register runs the
     * helper only for the DATA_COMPONENT_TYPE registry, so the listener ignores the events for
     * other registries.
     */
    public static void registerModComponents(IEventBus modEventBus) {

        // Registra i DataComponentType con il mod bus.
        modEventBus.addListener((RegisterEvent event) -> {
            event.register(
                    Registries.DATA_COMPONENT_TYPE,
                    helper -> {

                        helper.register(ResourceLocation.fromNamespaceAndPath("lumymon", "structure_name"), STRUCTURE_NAME);
                        helper.register(ResourceLocation.fromNamespaceAndPath("lumymon", "dimension_id"), DIMENSION_ID);
                        helper.register(ResourceLocation.fromNamespaceAndPath("lumymon", "locator_range"), LOCATOR_RANGE);
                        helper.register(ResourceLocation.fromNamespaceAndPath("lumymon", "disallow_duplicate_finds"), DISALLOW_DUPLICATE_FINDS);
                        helper.register(ResourceLocation.fromNamespaceAndPath("lumymon", "map_decoration"), MAP_DECORATION);

                    }
            );
        });
    }
}
