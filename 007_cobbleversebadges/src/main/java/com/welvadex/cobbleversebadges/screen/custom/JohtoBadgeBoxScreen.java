/*
 * Johto box screen: passes "johto", which BadgeBoxScreen turns into the texture path
 * textures/gui/johto_badge_box.png.
 */
package com.welvadex.cobbleversebadges.screen.custom;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class JohtoBadgeBoxScreen extends BadgeBoxScreen<JohtoBadgeBoxScreenHandler> {
    public JohtoBadgeBoxScreen(JohtoBadgeBoxScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title, "johto");
    }
}
