/*
 * Sinnoh box screen: passes "sinnoh", which BadgeBoxScreen turns into the texture path
 * textures/gui/sinnoh_badge_box.png.
 */
package com.welvadex.cobbleversebadges.screen.custom;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class SinnohBadgeBoxScreen extends BadgeBoxScreen<SinnohBadgeBoxScreenHandler> {
    public SinnohBadgeBoxScreen(SinnohBadgeBoxScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title, "sinnoh");
    }
}
