/*
 * Draws a button as a flat translucent panel instead of the game's button sprite, while Button
 * still handles clicks, focus and narration. The factory method is what the phone screens call.
 */
package cloud.pellavan.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** A phone-styled button drawn as a flat panel rather than a Minecraft button sprite. */
public class PhoneButton extends Button {

  private static final int IDLE = 0x22FFFFFF;
  private static final int HOVER = 0x44FFFFFF;
  private static final int DISABLED = 0x11FFFFFF;

  protected PhoneButton(int x, int y, int w, int h, Component label, OnPress onPress) {
    super(x, y, w, h, label, onPress, DEFAULT_NARRATION);
  }

  public static PhoneButton of(Component label, OnPress onPress, int x, int y, int w, int h) {
    return new PhoneButton(x, y, w, h, label, onPress);
  }

  @Override
  protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    int x = getX();
    int y = getY();
    int w = getWidth();
    int h = getHeight();
    // Hover or focus lights only an active button; a disabled one gets the faintest fill and dim
    // text.
    boolean lit = active && isHoveredOrFocused();
    g.fill(x, y, x + w, y + h, !active ? DISABLED : lit ? HOVER : IDLE);
    if (lit) {
      g.fill(x, y + h - 1, x + w, y + h, PhoneTheme.ACCENT);
    }
    Font f = Minecraft.getInstance().font;
    // The label is cut to two pixels under the width and centred for 9-pixel text: a height of 16
    // puts it at y + 4.
    String label = f.plainSubstrByWidth(getMessage().getString(), w - 2);
    g.drawCenteredString(f, label, x + w / 2, y + (h - 9) / 2 + 1, active ? PhoneTheme.TEXT : PhoneTheme.TEXT_DIM);
  }
}
