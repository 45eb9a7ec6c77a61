package cloud.pellavan.client;

import cloud.pellavan.PellaVan;
import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneModels;
import cloud.pellavan.video.ClipContainer;
import cloud.pellavan.video.VideoCodec;

import com.mojang.blaze3d.platform.NativeImage;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Plays back a clip on the phone screen. Frames are decoded on the render
 * thread and selected by timestamp, so a late frame is skipped rather than
 * blocked on and the clip keeps its duration.
 *
 * <p>Only one decoded texture lives at a time and it is released as soon as
 * the screen closes.
 */
public class ClipPlayerScreen extends PhoneAppScreen {

    /**
     * Exactly one of post and localFile is non-null. post is null for a clip played from this
     * device.
     */
    private final PhoneModels.FeedPost post;
    /** Whether the feed clip is currently shared; starts from the post and follows each toggle. */
    private boolean shared;
    /** A clip saved on this device, played without any network. */
    private final Path localFile;

    /**
     * Stays null until loading succeeds. A failed load leaves it null, so render keeps showing the
     * status text.
     */
    private ClipContainer.Clip clip;
    private String status = "Loading...";
    private DynamicTexture texture;
    private ResourceLocation textureId;
    /**
     * -1 means no frame has been shown yet; the first successful decode is logged once because of
     * this.
     */
    private int shownFrame = -1;
    private long startedAt;
    private long pausedAt;
    private boolean playing = true;
    /** Set once a decode failure is logged so a bad clip warns once, not per frame. */
    private boolean decodeFailureLogged;

    /** Play a clip from the feed (loaded from its URL). */
    public ClipPlayerScreen(Screen parent, PhoneModels.FeedPost post) {
        super(Component.literal("Clip"), parent);
        this.post = post;
        this.shared = post.isPublic();
        this.localFile = null;
    }

    /** Play a clip saved on this device. */
    public ClipPlayerScreen(Screen parent, Path localFile) {
        super(Component.literal("Clip"), parent);
        this.post = null;
        this.localFile = localFile;
    }

    @Override
    protected void initApp() {
        // The label is read when the button is built, so every toggle goes through rebuild() to
        // refresh it.
        addRenderableWidget(PhoneButton.of(Component.literal(playing ? "Pause" : "Play"), b -> {
            // Resuming once the clip has ended restarts it from zero.
            long at = atEnd() ? 0 : elapsed();
            playing = !playing;
            // The clock holds at the pause, so the frame and the time stay put until Play.
            pausedAt = System.currentTimeMillis();
            if (playing) startedAt = pausedAt - at;
            rebuild();
        }, sx(4), sy(188), 44, 16));
        addRenderableWidget(PhoneButton.of(Component.literal("Restart"), b -> {
            startedAt = System.currentTimeMillis(); playing = true; rebuild();
        }, sx(52), sy(188), 50, 16));

        PhoneModels.Profile me = PhoneApi.profile();
        if (post != null && me != null && me.uuid().equals(post.ownerUuid())) {
            addRenderableWidget(PhoneButton.of(Component.literal(shared ? "Unpost" : "Post"),
                    b -> toggleShare(), sx(106), sy(188), 30, 16));
        }

        // init() runs again on every rebuild, so this guard keeps the clip from being fetched more
        // than once.
        if (clip == null) load();
    }

    private void rebuild() { clearWidgets(); init(); }

    private long elapsed() { return (playing ? System.currentTimeMillis() : pausedAt) - startedAt; }
    private boolean atEnd() { return clip != null && elapsed() >= clip.durationMs(); }

    private void load() {
        status = "Loading clip...";
        // A local clip reads the saved file; a feed clip fetches its URL.
        PhoneClient.run(() -> ClipContainer.read(
                        localFile != null ? Files.readAllBytes(localFile) : PhoneApi.getBytes(post.url())),
                (loaded, error) -> {
                    if (error != null) {
                        status = PhoneClient.describe(error);
                        PellaVan.LOGGER.warn("PellaVan: couldn't load clip ({})", error.toString());
                    } else {
                        clip = loaded;
                        status = null;
                        // The playback clock starts when the clip arrives, not when the screen
                        // opened.
                        startedAt = System.currentTimeMillis();
                        pausedAt = startedAt;
                        // One line with the clip shape to check against what was recorded.
                        PellaVan.LOGGER.info("PellaVan: playing clip {}x{} @{}fps, {} frames, {}ms",
                                loaded.width(), loaded.height(), loaded.fps(), loaded.frames().size(), loaded.durationMs());
                    }
                });
    }

    private void toggleShare() {
        boolean wanted = !shared;
        PhoneClient.sharePhoto(post.id(), wanted, (nowPublic, error) -> {
            status = error != null ? PhoneClient.describe(error)
                    : (nowPublic ? "Posted to Social" : "Removed from Social");
            if (error == null) { shared = nowPublic; rebuild(); }
            FeedScreen.markDirty();
        });
    }

    /** Index of the frame due at {@code ms}: the latest frame whose timestamp has been reached. */
    private int frameAt(long ms) {
        // -1 means there is nothing to show; showFrame ignores negative indices.
        if (clip == null || clip.frames().isEmpty()) return -1;
        int index = 0;
        // Picks the current frame rather than stepping through sequentially,
        // so a slow frame is skipped, never stalled.
        for (int i = 0; i < clip.frames().size(); i++) {
            // Expects ascending timestamps and stops at the first frame still in the future. With
            // 0, 100 and 200 ms at ms=150 it returns 1. Frame 0 is returned even when its
            // timestamp is later than ms.
            if (clip.frames().get(i).timestampMs() <= ms) index = i; else break;
        }
        return index;
    }

    /**
     * Decode and show a specific frame, reusing one texture across frames of
     * the same size. Frames that fail to decode are skipped in favour of the
     * previous one rather than stalling playback.
     */
    private void showFrame(int index) {
        // Rendering the same frame again costs no decode.
        if (index < 0 || index == shownFrame || clip == null) return;
        NativeImage image = VideoCodec.decode(clip.frames().get(index).jpeg());
        if (image == null) {
            // Surface this once - a silent blank would hide a codec problem.
            if (!decodeFailureLogged) {
                decodeFailureLogged = true;
                PellaVan.LOGGER.error("PellaVan: clip frame {} failed to decode ({} bytes)",
                        index, clip.frames().get(index).jpeg().length);
            }
            // shownFrame is not advanced, so the same index is tried again on the next render
            // while it is still due.
            return; // keep showing the previous frame rather than blanking on a bad one
        }
        if (shownFrame < 0) {
            PellaVan.LOGGER.info("PellaVan: first clip frame decoded ({}x{})",
                    image.getWidth(), image.getHeight());
        }
        if (texture == null) {
            // The decoded image becomes the texture's pixels, so it is not closed on this path.
            texture = new DynamicTexture(image);
            textureId = Minecraft.getInstance().getTextureManager().register("pellavan_clip", texture);
        } else {
            NativeImage target = texture.getPixels();
            // Fast path: copy pixels into the existing texture.
            if (target != null && target.getWidth() == image.getWidth() && target.getHeight() == image.getHeight()) {
                target.copyFrom(image);
                texture.upload();
                // The pixels have been copied into the texture's own image, so the decoded copy
                // can go.
                image.close();
            } else {
                // A new frame size can't be copied in - re-create and register again.
                Minecraft.getInstance().getTextureManager().release(textureId);
                texture.close();
                // The old texture is closed before it is replaced. Registering under the same name
                // gives the new texture the id used by blit.
                texture = new DynamicTexture(image);
                textureId = Minecraft.getInstance().getTextureManager().register("pellavan_clip", texture);
            }
        }
        shownFrame = index;
    }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // A 16:9 box: 132 * 180 / 320 = 74 px tall.
        int vidY = 12, vidW = 132, vidH = vidW * 180 / 320;
        g.fill(sx(4), sy(vidY), sx(4 + vidW), sy(vidY + vidH), 0xFF000000);

        if (clip == null) {
            g.drawCenteredString(font, status == null ? "Loading clip..." : status,
                    sx(70), sy(vidY + vidH / 2), PhoneTheme.TEXT_DIM);
            return;
        }

        // Auto-pauses at the end and rebuilds so the button reads "Play".
        if (playing && atEnd()) { pausedAt = System.currentTimeMillis(); playing = false; rebuild(); }
        // Clamp to the clip's length so playback ends on the final frame.
        long showAt = Math.min(elapsed(), clip.durationMs());
        showFrame(frameAt(playing ? showAt : Math.min(showAt, clip.durationMs())));

        if (textureId != null) {
            // Samples the full clip.width x clip.height region and scales it into the box.
            g.blit(textureId, sx(4), sy(vidY), vidW, vidH, 0.0F, 0.0F, clip.width(), clip.height(), clip.width(), clip.height());
        }

        // Progress + meta.
        int infoY = vidY + vidH + 3;
        // A zero-length clip draws a full bar instead of dividing by zero. Example: 132 * 1500 /
        // 3000 = 66 px.
        int barW = vidW, fill = clip.durationMs() <= 0 ? barW : (int) (barW * showAt / clip.durationMs());
        g.fill(sx(4), sy(infoY), sx(4 + barW), sy(infoY + 2), 0xFF303840);
        g.fill(sx(4), sy(infoY), sx(4 + fill), sy(infoY + 2), PhoneTheme.ACCENT);
        String time = String.format("%.1fs / %.1fs", showAt / 1000f, clip.durationMs() / 1000f);
        g.drawString(font, time, sx(4), sy(infoY + 6), PhoneTheme.TEXT_DIM, false);
        String shape = clip.width() + "x" + clip.height() + "  " + clip.frames().size() + "f";
        g.drawString(font, shape, sx(4 + 132 - font.width(shape)), sy(infoY + 6), PhoneTheme.TEXT_DIM, false);
        if (post != null) {
            PhoneAvatars.draw(g, post.ownerUuid(), post.ownerName(), sx(4), sy(infoY + 18), 8);
            g.drawString(font, post.ownerName(), sx(4 + 11), sy(infoY + 19), PhoneTheme.TEXT, false);
        } else {
            g.drawString(font, "On this device - not uploaded", sx(4), sy(infoY + 19), PhoneTheme.TEXT_DIM, false);
        }
        if (status != null) {
            g.drawString(font, font.plainSubstrByWidth(status, 132), sx(4), sy(infoY + 30), PhoneTheme.TEXT_DIM, false);
        }
    }

    @Override
    public void removed() {
        if (texture != null) {
            try {
                // Releases the registered id before closing. A failure is only logged at debug
                // level because the screen is closing anyway.
                Minecraft.getInstance().getTextureManager().release(textureId);
                texture.close();
            } catch (Exception e) {
                PellaVan.LOGGER.debug("PellaVan: clip texture cleanup failed ({})", e.toString());
            }
            texture = null;
            textureId = null;
        }
        super.removed();
    }
}
