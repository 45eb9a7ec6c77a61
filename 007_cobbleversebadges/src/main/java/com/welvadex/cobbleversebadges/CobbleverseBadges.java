/*
 * Sets up the mod when the loader constructs it. One registration listener fills the item and menu
 * registries, the item-group helper adds its own listener, and a client-only nested class pairs
 * each menu with its screen. The screen step reads the menu fields at the moment its event fires,
 * so those fields must be filled by then.
 */
package com.welvadex.cobbleversebadges;

import com.welvadex.cobbleversebadges.item.ModItemGroups;
import com.welvadex.cobbleversebadges.item.ModItems;
import com.welvadex.cobbleversebadges.screen.ModScreenHandlers;
import com.welvadex.cobbleversebadges.screen.custom.HoennBadgeBoxScreen;
import com.welvadex.cobbleversebadges.screen.custom.JohtoBadgeBoxScreen;
import com.welvadex.cobbleversebadges.screen.custom.KantoBadgeBoxScreen;
import com.welvadex.cobbleversebadges.screen.custom.SinnohBadgeBoxScreen;

import net.minecraft.core.registries.Registries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(CobbleverseBadges.MOD_ID)
public class CobbleverseBadges {
    // Define mod id in a common place for everything to reference
    public static final String MOD_ID = "cobbleversebadges";
    // Directly reference a slf4j logger
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * The loader passes in the mod's event bus. Nothing is registered here directly; the
     * constructor only adds listeners that act once the registry events fire.
     */
    public CobbleverseBadges(IEventBus modEventBus) {
        // Register our items and menus
        modEventBus.addListener((RegisterEvent event) -> {
            // RegisterEvent fires once per registry, and each register call runs its callback only
            // for the matching registry. That lets a single listener serve both the item and the
            // menu registries.
            event.register(Registries.ITEM, ModItems::drain);
            event.register(Registries.MENU, ModScreenHandlers::registerScreenHandlers);
        });
        // Item groups
        ModItemGroups.registerItemGroups(modEventBus);
    }

    // You can use EventBusSubscriber to automatically register all static methods in the class annotated with @SubscribeEvent
    @EventBusSubscriber(modid = MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientEvents {
        /**
         * The enclosing class is limited to the client side, so the screen classes are loaded and
         * bound only there.
         */
        @SubscribeEvent
        public static void registerScreens(RegisterMenuScreensEvent event) {
            event.register(ModScreenHandlers.KANTO_BADGE_BOX_SCREEN_HANDLER, KantoBadgeBoxScreen::new);
            event.register(ModScreenHandlers.JOHTO_BADGE_BOX_SCREEN_HANDLER, JohtoBadgeBoxScreen::new);
            event.register(ModScreenHandlers.HOENN_BADGE_BOX_SCREEN_HANDLER, HoennBadgeBoxScreen::new);
            event.register(ModScreenHandlers.SINNOH_BADGE_BOX_SCREEN_HANDLER, SinnohBadgeBoxScreen::new);
        }
    }
}
