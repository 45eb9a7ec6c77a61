/*
 * Kanto box screen: passes "kanto", which BadgeBoxScreen turns into the texture path
 * textures/gui/kanto_badge_box.png.
 */
package com.welvadex.cobbleversebadges.screen.custom;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class KantoBadgeBoxScreen extends BadgeBoxScreen<KantoBadgeBoxScreenHandler> {
    public KantoBadgeBoxScreen(KantoBadgeBoxScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title, "kanto");
    }
}
