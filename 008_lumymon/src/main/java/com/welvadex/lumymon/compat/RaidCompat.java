/*
 * Creates one RaidCrystalOverlay and subscribes it to the NeoForge game bus, so it draws before
 * each GUI render using that frame's graphics and partial tick.
 */
package com.welvadex.lumymon.compat;

import com.welvadex.lumymon.screen.client.RaidCrystalOverlay;

import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

public class RaidCompat {
    public static void init() {

        RaidCrystalOverlay renderer = new RaidCrystalOverlay();

        //Registra l'evento del rendering (HUD overlay)
        NeoForge.EVENT_BUS.addListener((RenderGuiEvent.Pre event) -> {
            renderer.onHudRender(event.getGuiGraphics(), event.getPartialTick());
        });
    }
}
