package cloud.pellavan.client;

import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneSocket;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Base for every phone screen: draws the phone frame around the drawable area,
 * maps phone space (canvas 140x210, origin at the canvas top-left) to screen space,
 * and answers the bezel buttons.
 *
 * <p>Phone screens do not pause the game.
 */
public abstract class PhoneAppScreen extends Screen {

  /** Top of the drawable canvas in phone space (below the status bar). */
  protected static final int CONTENT_TOP = 8;

  private final Screen parent;
  protected int deviceX;
  protected int deviceY;

  protected PhoneAppScreen(Component title, Screen parent) {
    super(title);
    this.parent = parent;
  }

  @Override
  protected void init() {
    // Gap between a corner phone and the screen edge.
    final int margin = 6;
    // The phone body is 156x238. Corner positions keep a 6-pixel gap from the screen edges.
    int right = width - 156 - margin;
    int bottom = height - 238 - margin;
    deviceX =
        switch (PhoneSettings.corner()) {
          case BOTTOM_RIGHT -> right;
          case BOTTOM_LEFT -> margin;
          case TOP_RIGHT -> right;
          case TOP_LEFT -> margin;
          // Any other corner value centres the phone.
          default -> (width - 156) / 2;
        };
    deviceY =
        switch (PhoneSettings.corner()) {
          case BOTTOM_RIGHT, BOTTOM_LEFT -> bottom;
          case TOP_RIGHT, TOP_LEFT -> margin;
          default -> (height - 238) / 2;
        };
    // On a window smaller than the phone, the offset would go negative. This pins the phone to the
    // top-left instead.
    deviceX = Math.max(0, deviceX);
    deviceY = Math.max(0, deviceY);
    initApp();
  }

  @Override
  public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    if (suppressBackground) return;
    if (PhoneSettings.dimBackground()) {
      super.renderBackground(g, mouseX, mouseY, partialTick);
    }
  }

  /** Lay out app widgets. Re-runs on resize; keep state in fields. */
  protected void initApp() {}

  /**
   * The canvas starts 8 right and 10 down from the frame's corner. For example, with deviceX 100,
   * sx(0) is 108 and sx(140) is 248.
   */
  protected int sx(int localX) {
    return deviceX + 8 + localX;
  }

  protected int sy(int localY) {
    return deviceY + 10 + localY;
  }

  protected abstract void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick);

  protected void onForward() {}

  protected void onBack() {
    // With no parent, Back falls through to the home screen.
    minecraft.setScreen(parent != null ? parent : new PhoneScreen());
  }

  @Override
  public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    // Dims the world only when the setting asks for it.
    renderBackground(g, mouseX, mouseY, partialTick);

    // The drawable area, then whatever the app draws on top of it.
    g.fill(sx(0), sy(0), sx(140), sy(210), PhoneTheme.SCREEN_BG);
    // Apps draw after the canvas fill and before the frame, so anything drawn past the canvas edge
    // is covered by the case.
    renderApp(g, mouseX, mouseY, partialTick);

    // Screen glass goes over the content but under the frame artwork.
    renderGlass(g);

    // Frame after content so the case hides screen-edge overflow.
    // Status bar and bezel buttons sit inside the frame.
    PhoneTheme.frame(g, deviceX, deviceY, 156, 238, PhoneTheme.FRAME_COLOR);
    renderStatusBar(g);
    renderBezelButtons(g);
    // Screen.render draws the background again; it was already drawn above.
    suppressBackground = true;
    try {
      super.render(g, mouseX, mouseY, partialTick);
    } finally {
      suppressBackground = false;
    }
  }

  private void renderGlass(GuiGraphics g) {
    if (!PhoneSettings.screenEffects()) return;
    int left = sx(0);
    int top = sy(0);
    int right = sx(140);
    int bottom = sy(210);
    g.fill(left, top, right, top + 2, 0x10000000);
    g.fill(left, bottom - 2, right, bottom, 0x14000000);
    g.fill(left, top, left + 2, bottom, 0x0E000000);
    g.fill(right - 2, top, right, bottom, 0x0E000000);
    g.fill(left + 1, top + 2, left + 2, bottom - 2, 0x10FFFFFF);
  }

  private void renderStatusBar(GuiGraphics g) {
    int x = sx(0);
    int y = sy(0);
    g.fill(x, y, x + 140, y + 8, PhoneTheme.STATUS_BG);
    PhoneTheme.texture(g, PhoneTheme.EYE, x + 2, y, 8, 8, 8, 8, 0xFFDDDDDD);
    String time = worldTime();
    g.drawCenteredString(font, time, x + 70, y, 0xFFDDDDDD);

    boolean online = PhoneApi.isSignedIn() && PhoneSocket.isConnected();
    PhoneTheme.texture(
        g, online ? PhoneTheme.CONNECTION : PhoneTheme.CONNECTION_OFF,
        x + 140 - 12, y, 8, 8, online ? 32 : 8, 8, online ? 0xFF8FE08F : 0xFF808080);
  }

  private void renderBezelButtons(GuiGraphics g) {
    int cx = deviceX + 78;
    int by = deviceY + 238 - 16;
    PhoneTheme.region(g, PhoneTheme.LEFT, cx - 23, by, 10, 14, 0, 0, 10, 14, 20, 14, PhoneTheme.FRAME_COLOR);
    PhoneTheme.region(g, PhoneTheme.HOME, cx - 11, by, 22, 14, 0, 0, 22, 14, 44, 14, PhoneTheme.FRAME_COLOR);
    PhoneTheme.region(g, PhoneTheme.RIGHT, cx + 13, by, 10, 14, 0, 0, 10, 14, 20, 14, PhoneTheme.FRAME_COLOR);
    PhoneTheme.region(
        g, PhoneTheme.QUIT, deviceX + 156 - 30, deviceY + 1, 16, 8, 0, 0, 16, 8, 32, 8,
        PhoneTheme.FRAME_COLOR);
  }

  @Override
  public boolean mouseClicked(double mouseX, double mouseY, int button) {
    // Widgets get the click first, so a widget over a bezel hit area wins. The hit areas below
    // match renderBezelButtons.
    if (super.mouseClicked(mouseX, mouseY, button)) return true;
    int cx = deviceX + 78;
    int by = deviceY + 238 - 16;
    if (hit(mouseX, mouseY, cx - 11, by, 22, 14)) {
      // Home always opens a new home screen and ignores the parent chain.
      minecraft.setScreen(new PhoneScreen());
      return true;
    }
    if (hit(mouseX, mouseY, cx - 23, by, 10, 14)) {
      onBack();
      return true;
    }
    if (hit(mouseX, mouseY, cx + 13, by, 10, 14)) {
      onForward();
      return true;
    }
    if (hit(mouseX, mouseY, deviceX + 156 - 30, deviceY + 1, 16, 8)) {
      onClose();
      return true;
    }
    return false;
  }

  private List<FormattedCharSequence> wrapped = List.of();
  private String wrappedFor;

  /**
   * Split a status line to the canvas width. The split is cached and redone only
   * when the text changes.
   */
  protected List<FormattedCharSequence> wrapStatus(String status) {
    if (status == null) {
      wrappedFor = null;
      wrapped = List.of();
      return wrapped;
    }
    // The cache is compared by equals, so rebuilding the same text each frame does not split it
    // again. 132 is the canvas width minus 4 on each side.
    if (!status.equals(wrappedFor)) {
      wrapped = font.split(Component.literal(status), 132);
      wrappedFor = status;
    }
    return wrapped;
  }

  protected static boolean hit(double mx, double my, int x, int y, int w, int h) {
    return mx >= x && mx < x + w && my >= y && my < y + h;
  }

  /** Set while Screen.render runs so the background is not drawn twice. */
  private boolean suppressBackground;

  private static int cachedClockKey = Integer.MIN_VALUE;
  private static String cachedClock = "--:--";

  /**
   * World clock as HH:MM, Minecraft-style (6:00 at dawn). Rebuilt only when the
   * minute changes: the status bar draws this every frame.
   */
  private static String worldTime() {
    Minecraft mc = Minecraft.getInstance();
    if (mc.level == null) return "--:--";
    long time = mc.level.getDayTime();
    // A day is 24000 ticks and tick 0 is 06:00. For example, 13500 gives (13 + 6) % 24 = 19 and 60
    // * 500 / 1000 = 30, so "19:30". getDayTime keeps counting across days; the modulo wraps it.
    int hours = (int) ((time / 1000 + 6) % 24);
    int minutes = (int) (60 * (time % 1000) / 1000);
    int key = hours * 60 + minutes;
    // The cache is static, so every phone screen shares one clock string.
    if (key != cachedClockKey) {
      cachedClockKey = key;
      cachedClock = (hours < 10 ? "0" : "") + hours + ":" + (minutes < 10 ? "0" : "") + minutes;
    }
    return cachedClock;
  }

  @Override
  public boolean isPauseScreen() {
    return false;
  }
}
