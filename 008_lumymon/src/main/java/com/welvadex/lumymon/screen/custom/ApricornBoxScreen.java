/*
 * Client screen for ApricornBoxScreenHandler. It draws its background from the apricorn_box
 * texture through TexturedContainerScreen.
 */
package com.welvadex.lumymon.screen.custom;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class ApricornBoxScreen extends TexturedContainerScreen<ApricornBoxScreenHandler> {

    public ApricornBoxScreen(ApricornBoxScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title, "apricorn_box");
    }
}
