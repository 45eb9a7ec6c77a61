/*
 * Hoenn box screen: passes "hoenn", which BadgeBoxScreen turns into the texture path
 * textures/gui/hoenn_badge_box.png.
 */
package com.welvadex.cobbleversebadges.screen.custom;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class HoennBadgeBoxScreen extends BadgeBoxScreen<HoennBadgeBoxScreenHandler> {
    public HoennBadgeBoxScreen(HoennBadgeBoxScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title, "hoenn");
    }
}
