/*
 * Registers the album menu type as valnelin:album_screen_handler when the menu registry's
 * RegisterEvent fires, through a listener on the mod event bus.
 */
package valnelin.registros;

import valnelin.procedures.AlbumScreenHandler;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModScreenHandlers {

    public static MenuType<AlbumScreenHandler> ALBUM_SCREEN_HANDLER;

    public static void registerScreenHandlers(IEventBus modEventBus) {
        modEventBus.addListener((RegisterEvent event) -> {
            event.register(Registries.MENU, helper -> {
                // ALBUM_SCREEN_HANDLER stays null until that event; the type builds client menus
                // through the two-argument constructor and requires no feature flags.
                ALBUM_SCREEN_HANDLER = new MenuType<>(AlbumScreenHandler::new, FeatureFlagSet.of());
                helper.register(ResourceLocation.fromNamespaceAndPath("valnelin", "album_screen_handler"), ALBUM_SCREEN_HANDLER);
            });
        });
    }
}
