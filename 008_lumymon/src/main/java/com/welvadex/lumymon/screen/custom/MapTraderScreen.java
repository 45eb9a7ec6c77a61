/*
 * Client screen for MapTraderScreenHandler. TexturedContainerScreen draws its background from the
 * map_trader texture and its hover tooltips.
 */
package com.welvadex.lumymon.screen.custom;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class MapTraderScreen extends TexturedContainerScreen<MapTraderScreenHandler> {

    public MapTraderScreen(MapTraderScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title, "map_trader");
    }
}
