/*
 * Creates the menu types for the apricorn box, map trader and stark forge screens. It registers
 * them under the lumymon namespace when the menu registry event fires. The public fields stay null
 * until that listener runs.
 */
package com.welvadex.lumymon.screen;

import com.welvadex.lumymon.screen.custom.ApricornBoxScreenHandler;
import com.welvadex.lumymon.screen.custom.MapTraderScreenHandler;
import com.welvadex.lumymon.screen.custom.StarkForgeScreenHandler;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModScreenHandlers {
    
    // Number of slots in the apricorn box GUI
    private static final int APRICORN_BOX_INVENTORY_SIZE = 14;

    public static MenuType<ApricornBoxScreenHandler> APRICORN_BOX_SCREEN_HANDLER;
    public static MenuType<MapTraderScreenHandler> MAP_TRADER_SCREEN_HANDLER;
    public static MenuType<StarkForgeScreenHandler> STARK_FORGE_SCREEN_HANDLER;
    
    public static void registerScreenHandlers(IEventBus modEventBus) {
        // The listener receives every registry's RegisterEvent, but event.register runs the
        // callback only for Registries.MENU.
        modEventBus.addListener((RegisterEvent event) -> event.register(Registries.MENU, helper -> {
            // Register using standard vanilla syncId and Inventory ordering
            APRICORN_BOX_SCREEN_HANDLER = new MenuType<>(
                (syncId, playerInventory) -> new ApricornBoxScreenHandler(syncId, playerInventory, new SimpleContainer(APRICORN_BOX_INVENTORY_SIZE)),
                FeatureFlags.VANILLA_SET
            );

            // IMenuTypeExtension.create takes a factory that also receives a buffer, so extra
            // opening data can reach this menu.
            MAP_TRADER_SCREEN_HANDLER = IMenuTypeExtension.create(MapTraderScreenHandler::new);

            STARK_FORGE_SCREEN_HANDLER = new MenuType<>(
                StarkForgeScreenHandler::new,
                FeatureFlags.VANILLA_SET
            );

            helper.register(ResourceLocation.fromNamespaceAndPath("lumymon", "apricorn_box_screen_handler"), APRICORN_BOX_SCREEN_HANDLER);
            helper.register(ResourceLocation.fromNamespaceAndPath("lumymon", "maptrader_screen_handler"), MAP_TRADER_SCREEN_HANDLER);
            helper.register(ResourceLocation.fromNamespaceAndPath("lumymon", "stark_forge"), STARK_FORGE_SCREEN_HANDLER);
        }));
    }
}
