/*
 * Creates and registers the four badge-box menu types under the cobbleversebadges namespace
 * through a NeoForge register helper. Each type is built from its handler's constructor reference,
 * and MenuType resolves that to the (syncId, Inventory) constructor. This is the form used when a
 * menu is recreated from a sync id; for Hoenn it falls back to the item in the main hand. The
 * static type fields stay null until registerScreenHandlers runs. Every handler constructor passes
 * its field to super, so registration must come before any box menu is created.
 */
package com.welvadex.cobbleversebadges.screen;

import com.welvadex.cobbleversebadges.screen.custom.HoennBadgeBoxScreenHandler;
import com.welvadex.cobbleversebadges.screen.custom.JohtoBadgeBoxScreenHandler;
import com.welvadex.cobbleversebadges.screen.custom.KantoBadgeBoxScreenHandler;
import com.welvadex.cobbleversebadges.screen.custom.SinnohBadgeBoxScreenHandler;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModScreenHandlers {
    /**
     * Fixed registry names; each is paired with its menu type in the helper calls below.
     */
    public static final ResourceLocation KANTO_BADGE_BOX_SCREEN_HANDLER_ID = ResourceLocation.fromNamespaceAndPath("cobbleversebadges", "kanto_badge_box_screen_handler");
    public static final ResourceLocation JOHTO_BADGE_BOX_SCREEN_HANDLER_ID = ResourceLocation.fromNamespaceAndPath("cobbleversebadges", "johto_badge_box_screen_handler");
    public static final ResourceLocation HOENN_BADGE_BOX_SCREEN_HANDLER_ID = ResourceLocation.fromNamespaceAndPath("cobbleversebadges", "hoenn_badge_box_screen_handler");
    public static final ResourceLocation SINNOH_BADGE_BOX_SCREEN_HANDLER_ID = ResourceLocation.fromNamespaceAndPath("cobbleversebadges", "sinnoh_badge_box_screen_handler");

    /**
     * Non-final so the register method can fill them in during the registry event.
     */
    public static MenuType<KantoBadgeBoxScreenHandler> KANTO_BADGE_BOX_SCREEN_HANDLER;
    public static MenuType<JohtoBadgeBoxScreenHandler> JOHTO_BADGE_BOX_SCREEN_HANDLER;
    public static MenuType<HoennBadgeBoxScreenHandler> HOENN_BADGE_BOX_SCREEN_HANDLER;
    public static MenuType<SinnohBadgeBoxScreenHandler> SINNOH_BADGE_BOX_SCREEN_HANDLER;

    public static void registerScreenHandlers(RegisterEvent.RegisterHelper<MenuType<?>> helper) {
        // The constructor reference becomes the factory called with a sync id and player
        // inventory; VANILLA_SET makes the menu available under the vanilla feature flags.
        KANTO_BADGE_BOX_SCREEN_HANDLER = new MenuType<>(KantoBadgeBoxScreenHandler::new, FeatureFlags.VANILLA_SET);
        helper.register(KANTO_BADGE_BOX_SCREEN_HANDLER_ID, KANTO_BADGE_BOX_SCREEN_HANDLER);

        JOHTO_BADGE_BOX_SCREEN_HANDLER = new MenuType<>(JohtoBadgeBoxScreenHandler::new, FeatureFlags.VANILLA_SET);
        helper.register(JOHTO_BADGE_BOX_SCREEN_HANDLER_ID, JOHTO_BADGE_BOX_SCREEN_HANDLER);

        HOENN_BADGE_BOX_SCREEN_HANDLER = new MenuType<>(HoennBadgeBoxScreenHandler::new, FeatureFlags.VANILLA_SET);
        helper.register(HOENN_BADGE_BOX_SCREEN_HANDLER_ID, HOENN_BADGE_BOX_SCREEN_HANDLER);

        SINNOH_BADGE_BOX_SCREEN_HANDLER = new MenuType<>(SinnohBadgeBoxScreenHandler::new, FeatureFlags.VANILLA_SET);
        helper.register(SINNOH_BADGE_BOX_SCREEN_HANDLER_ID, SINNOH_BADGE_BOX_SCREEN_HANDLER);
    }
}
