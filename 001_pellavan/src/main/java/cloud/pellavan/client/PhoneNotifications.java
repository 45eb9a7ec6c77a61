package cloud.pellavan.client;

import cloud.pellavan.audio.MusicPlayer;
import cloud.pellavan.map.Waypoint;
import cloud.pellavan.net.PhoneModels;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

/**
 * Incoming-message and now-playing notifications.
 *
 * <p>A toast shows in the top-right for a few seconds after a message arrives, and the
 * sender's unread count is kept for the contact list badges.
 */
public final class PhoneNotifications {
    private static final long TOAST_MS = 5000;
    private static final int MAX_VISIBLE = 3;

    /**
     * A null senderUuid marks a now-playing toast, which has no avatar.
     */
    private record Toast(UUID senderUuid, String sender, String preview, long shownAt) { }

    private static final Deque<Toast> toasts = new ArrayDeque<>();
    private static final Map<UUID, Integer> unread = new HashMap<>();

    /** Server-reported total unread count. */
    private static int serverTotal;

    /** Friend-activity unread count, kept separate from {@code unread} for the Home badge. */
    private static int socialUnread;

    /** A message just arrived from {@code senderName}: counts it, shows a toast and plays a bell. */
    public static void onIncoming(PhoneModels.Message message, String senderName) {
        // A sender with no entry starts at 1.
        unread.merge(message.fromUuid(), 1, Integer::sum);
        // The server total is bumped locally too, so totalUnread counts this message before the
        // server sends a new total.
        serverTotal++;
        /* A shared place previews as its name rather than the raw body. */
        Waypoint sharedPlace = Waypoint.decodeShare(message.body());
        // An empty or null body with no photo gives an empty preview, and render then skips the
        // preview line.
        String preview = message.body() == null || message.body().isEmpty()
                ? (message.hasPhoto() ? "sent a photo" : "")
                : (sharedPlace != null ? "sent a place: " + sharedPlace.name() : message.body());

        // Capped at MAX_VISIBLE: a fourth toast evicts the oldest one.
        toasts.addLast(new Toast(message.fromUuid(), senderName, preview, System.currentTimeMillis()));
        while (toasts.size() > MAX_VISIBLE) toasts.removeFirst();

        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(
                SoundEvents.NOTE_BLOCK_BELL.value(), 1.5f, 0.4f));
    }

    /* The last track announced, so a playing track is announced once rather than every
       tick. Null when nothing is playing. */
    private static String lastAnnouncedTrack;

    /** Watches the music player and shows a toast when a new track starts. */
    public static void tickNowPlaying() {
        if (!PhoneSettings.trackToastEnabled()) {
            // Cleared while toasts are off, so turning them back on announces the track that is
            // already playing.
            lastAnnouncedTrack = null;
            return;
        }
        MusicPlayer player = MusicPlayer.current();
        String label = (player != null && player.isPlaying()) ? player.label() : null;
        // Cleared when nothing plays, so the same track is announced again after playback stops
        // and restarts.
        if (label == null) { lastAnnouncedTrack = null; return; }
        if (label.equals(lastAnnouncedTrack)) return;
        lastAnnouncedTrack = label;
        /* No sender: a note is drawn in place of the avatar. */
        toasts.addLast(new Toast(null, "Now playing", label, System.currentTimeMillis()));
        while (toasts.size() > MAX_VISIBLE) toasts.removeFirst();
    }

    /** Replaces the per-sender unread counts. */
    public static void setUnread(Map<UUID, Integer> counts) {
        unread.clear();
        // The entries are copied, so later changes to the caller's map do not show up here.
        unread.putAll(counts);
    }

    /** Sets the server-reported total unread count. */
    public static void setTotal(int total) {
        serverTotal = total;
    }

    /** Friend-activity unread for the Home badge, never below zero. */
    public static void setSocialUnread(int count) {
        // A negative count is stored as 0.
        socialUnread = Math.max(0, count);
    }

    public static int socialUnread() {
        return socialUnread;
    }

    public static int unreadFor(UUID peer) {
        return unread.getOrDefault(peer, 0);
    }

    /** Total unread: the larger of the local per-sender sum and the server total. */
    public static int totalUnread() {
        int local = 0;
        for (int n : unread.values()) local += n;
        // With a local sum of 3 and a server total of 5, this returns 5.
        return Math.max(local, serverTotal);
    }

    /** Called when a thread is opened, so its badge goes away. */
    public static void clearFor(UUID peer) {
        Integer had = unread.remove(peer);
        // Only the removed thread's count comes off, clamped at zero: 4 off a server total of 2
        // leaves 0.
        if (had != null) serverTotal = Math.max(0, serverTotal - had);
    }

    /** Draws any live toasts in the top-right. */
    public static void render(GuiGraphics g, int width, int height) {
        long now = System.currentTimeMillis();
        // Expired toasts are pruned before the camera check, so they still time out while hidden
        // behind the viewfinder.
        toasts.removeIf(t -> now - t.shownAt() > TOAST_MS);
        if (toasts.isEmpty()) return;
        /* Never draw over the handheld camera viewfinder. */
        if (CameraMode.isActive()) return;

        Minecraft mc = Minecraft.getInstance();
        int boxW = 150;
        int boxH = 26;
        // Right-aligned with a 6 px margin: a width of 320 gives x = 164.
        int x = width - boxW - 6;
        int y = 6;
        for (Toast t : toasts) {
            g.fill(x, y, x + boxW, y + boxH, 0xD0101418);
            g.fill(x, y, x + 2, y + boxH, PhoneTheme.ACCENT);
            int textX = x + 26;
            if (t.senderUuid() != null) {
                PhoneAvatars.draw(g, t.senderUuid(), t.sender(), x + 6, y + 5, 16);
            } else {
                /* No face to draw (now-playing toast): a note where the avatar would be. */
                g.drawString(mc.font, "\u266A", x + 11, y + 9, PhoneTheme.ACCENT, false);
            }
            g.drawString(mc.font, t.sender(), textX, y + 5, 0xFFFFFFFF, false);
            if (!t.preview().isEmpty()) {
                // The preview is cut to 118 px (boxW - 32) so it stays inside the box.
                g.drawString(mc.font, mc.font.plainSubstrByWidth(t.preview(), boxW - 32),
                        textX, y + 15, 0xFFAAAAAA, false);
            }
            // Toasts stack 29 px apart, so three of them reach from y 6 to y 93.
            y += boxH + 3;
        }
    }

    private PhoneNotifications() { }
}
