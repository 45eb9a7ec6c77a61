/*
 * Shows the player's notifications from PhoneClient as up to seven rows, scrolled one row per
 * wheel event. load fetches the list on the first init and on Refresh, replaces items and status,
 * and zeroes the unread counter in PhoneNotifications. renderApp and mouseClicked compute the same
 * row rectangles from scroll, so a click lands on the row drawn under the cursor. Clicking a row
 * opens the actor's profile or the linked photo.
 */
package cloud.pellavan.client;

import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneModels;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The alerts app: a scrollable list of social events.
 *
 * <p>Loading the list zeroes the unread counter and marks the alerts read.
 */
public class NotificationsScreen extends PhoneAppScreen {

  private List<PhoneModels.Notification> items = List.of();
  private String status = "Loading...";
  private int scroll;
  /**
   * Keeps init, which re-runs on resize, from fetching a second time.
   */
  private boolean requestedInitialLoad;

  public NotificationsScreen(Screen parent) {
    super(Component.literal("Alerts"), parent);
  }

  @Override
  protected void initApp() {
    addRenderableWidget(PhoneButton.of(Component.literal("Refresh"), b -> load(), sx(4), sy(188), 132, 16));
    if (!requestedInitialLoad) {
      requestedInitialLoad = true;
      load();
    }
  }

  private void load() {
    PhoneClient.notifications((result, error) -> {
      if (error != null) {
        status = PhoneClient.describe(error);
        return;
      }
      items = result.items();
      // Pulls scroll back when the new list is shorter: with scroll 3 and a reply of 5 items, the
      // bound is max(0, 5 - 7) = 0.
      scroll = Math.min(scroll, Math.max(0, items.size() - visibleRows()));
      status = items.isEmpty() ? "Nothing yet." : null;
      // The counter ends at zero either way; the mark-read request goes out only when the reply
      // reported unread items, and its result is ignored.
      PhoneNotifications.setSocialUnread(result.unread());
      if (result.unread() > 0) {
        PhoneNotifications.setSocialUnread(0);
        PhoneClient.markNotificationsRead((ignored, e) -> {});
      }
    });
  }

  private static final int ROW_H = 22;

  private int visibleRows() {
    // Always 7 rows of ROW_H pixels each.
    return Math.max(1, 7);
  }

  @Override
  protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    if (items.isEmpty()) {
      g.drawCenteredString(font, status == null ? "Nothing yet." : status, sx(70), sy(38), PhoneTheme.TEXT_DIM);
      return;
    }
    for (int i = 0; i < visibleRows(); i++) {
      int index = scroll + i;
      if (index >= items.size()) break;
      PhoneModels.Notification n = items.get(index);
      int x = sx(3);
      int y = sy(10 + i * ROW_H);
      boolean hovered = hit(mouseX, mouseY, x, y, 134, ROW_H - 2);
      if (hovered) {
        g.fill(x, y, x + 140 - 6, y + ROW_H - 2, 0xFF2A3038);
      }
      if (!n.read()) {
        g.fill(x, y, x + 2, y + ROW_H - 2, PhoneTheme.ACCENT);
      }

      PhoneAvatars.draw(g, n.actorUuid(), n.actorName(), x + 5, y + 3, 14);
      g.drawString(font, font.plainSubstrByWidth(n.text(), 110), x + 22, y + 2,
          n.read() ? 0xFFCCCCCC : PhoneTheme.TEXT, false);
      g.drawString(font, ago(n.createdAt()), x + 22, y + 12, PhoneTheme.TEXT_DIM, false);
    }
  }

  /**
   * Whole-unit age of a millisecond timestamp: 7,300 seconds gives 7300 / 3600 = 2, so "2h ago"; a
   * time in the future counts as zero seconds and reads "just now".
   */
  private static String ago(long at) {
    long seconds = Math.max(0, (System.currentTimeMillis() - at) / 1000);
    if (seconds < 60) return "just now";
    if (seconds < 3600) return seconds / 60 + "m ago";
    if (seconds < 86400) return seconds / 3600 + "h ago";
    return seconds / 86400 + "d ago";
  }

  @Override
  public boolean mouseClicked(double mouseX, double mouseY, int button) {
    for (int i = 0; i < visibleRows(); i++) {
      int index = scroll + i;
      if (index >= items.size()) break;
      int x = sx(3);
      int y = sy(10 + i * ROW_H);
      if (hit(mouseX, mouseY, x, y, 134, ROW_H - 2)) {
        PhoneModels.Notification n = items.get(index);
        // Without a photo the row opens the actor's profile; with one it builds a feed post whose
        // owner is the signed-in profile when known, falling back to the actor.
        if (n.photoId() == null) {
          minecraft.setScreen(new ProfileScreen(this, n.actorUuid()));
        } else {
          var me = PhoneApi.profile();
          minecraft.setScreen(new PhotoScreen(this, new PhoneModels.FeedPost(
              n.photoId(), n.photoUrl(),
              me == null ? n.actorUuid() : me.uuid(),
              me == null ? n.actorName() : me.name(),
              null, n.createdAt())));
        }
        return true;
      }
    }
    return super.mouseClicked(mouseX, mouseY, button);
  }

  @Override
  public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
    // Only the sign of deltaY counts, so each event moves one row, clamped between 0 and
    // items.size() - 7.
    scroll = Math.clamp(scroll - (int) Math.signum(deltaY), 0, Math.max(0, items.size() - visibleRows()));
    return true;
  }
}
