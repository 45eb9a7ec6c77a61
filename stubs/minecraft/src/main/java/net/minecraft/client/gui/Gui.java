// Stand-in for Minecraft's Gui (the HUD): the action-bar line shown last is kept.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Gui {
    private Component overlayMessage;

    public void setOverlayMessage(Component message, boolean animate) { overlayMessage = message; }

    /** Stand-in only: the action-bar line shown last. */
    public Component overlayMessage() { return overlayMessage; }
}
