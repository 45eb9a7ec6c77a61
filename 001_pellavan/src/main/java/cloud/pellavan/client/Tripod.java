package cloud.pellavan.client;

import cloud.pellavan.PellaVan;
import cloud.pellavan.map.Waypoints;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.function.Consumer;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * A placed camera. Placing it stores a fixed position and view direction; while
 * a photo or video wants frames, an extra world pass is rendered from there into
 * a spare target, which then serves as the frame feed.
 */
public final class Tripod {

    private static int width;
    private static int height;
    /**
     * The rig's own field of view, independent of the player's setting.
     */
    private static final double FOV = 80.0;

    /** Minimum time between rig renders for photos, unless a capture is in progress. */
    private static final long PHOTO_INTERVAL_MS = 100;

    private static Vec3 position;
    private static float yaw;
    private static float pitch;
    private static String dimension;

    private static RenderTarget target;
    private static Camera camera;
    private static long lastRenderedAt;
    private static boolean warned;

    /** A camera set to a fixed position and rotation. */
    private static final class PlacedCamera extends Camera {

        void place(BlockGetter level, Player anchor, Vec3 pos, float yawDeg, float pitchDeg, float partialTick) {
            // setup positions the camera from the anchor, so rotation and position must be
            // overridden after it.
            setup(level, anchor, false, false, partialTick);
            setRotation(yawDeg, pitchDeg);
            setPosition(pos);
        }
    }

    /** Placing the rig is currently disabled. */
    public static boolean supported() {
        // place() returns early, so isPlaced() stays false and nothing else runs.
        return false;
    }

    public static boolean isPlaced() {
        return position != null;
    }

    public static Vec3 position() {
        return position;
    }

    public static String dimension() {
        return dimension;
    }

    /** Anchors the rig at the player's eye position and view direction. */
    public static void place() {
        if (!supported()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.level == null) {
            return;
        }
        position = new Vec3(player.getX(), player.getEyeY(), player.getZ());
        yaw = player.getYRot();
        pitch = player.getXRot();
        // Same resolved name that sameDimension() compares against.
        dimension = Waypoints.currentDimension();
        // 0 forces a render on the next frame; feed() stays null until one succeeds.
        lastRenderedAt = 0;
        warned = false;
    }

    public static void retrieve() {
        position = null;
        dimension = null;
        lastRenderedAt = 0;
    }

    /**
     * The rig's render target while it is placed and was rendered within the
     * last 400 ms; null otherwise.
     */
    public static RenderTarget feed() {
        if (!isPlaced() || target == null) {
            return null;
        }
        // At 100 ms between renders, 400 ms allows about three missed frames before the feed is
        // dropped.
        return System.currentTimeMillis() - lastRenderedAt <= 400 ? target : null;
    }

    private static boolean sameDimension() {
        // False while nothing is placed.
        return dimension != null && dimension.equals(Waypoints.currentDimension());
    }

    /**
     * Renders the world from the rig's position into its own target when a
     * photo or video wants frames. setMainTarget swaps the main render target
     * for the duration of the pass.
     */
    public static void render(GameRenderer renderer, LightTexture lightTexture, DeltaTracker delta,
            Consumer<RenderTarget> setMainTarget) {
        boolean forVideo = VideoCapture.wantsFrames();
        boolean forPhoto = CameraMode.isActive() || PhoneCapture.isCapturing();
        if (!isPlaced() || !sameDimension() || !(forVideo || forPhoto)) {
            return;
        }
        long now = System.currentTimeMillis();
        // A capture in progress always renders fresh.
        long interval = forVideo ? 100 : PHOTO_INTERVAL_MS;
        if (!PhoneCapture.isCapturing() && now - lastRenderedAt < interval) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            return;
        }
        RenderTarget main = mc.getMainRenderTarget();

        // Any failure falls back to the player's own view; the main target and
        // the player's projection are always restored afterwards.
        try {
            // Recreate when the window size changes; release() frees the old buffers and
            // invalidates the preview first.
            if (target == null || width != main.width || height != main.height) {
                release();
                width = main.width;
                height = main.height;
                target = new TextureTarget(width, height, true, Minecraft.ON_OSX);
                target.setClearColor(0.0F, 0.0F, 0.0F, 1.0F);
            }
            if (camera == null) {
                camera = new PlacedCamera();
            }

            float partial = delta.getGameTimeDeltaPartialTick(false);
            ((PlacedCamera) camera).place(mc.level, mc.player, position, yaw, pitch, partial);

            Matrix4f projection = renderer.getProjectionMatrix(FOV);
            renderer.resetProjectionMatrix(projection);
            // Rotation by the inverse of the camera rotation, as the level renderer expects for
            // culling.
            Matrix4f frustum = new Matrix4f().rotation(camera.rotation().conjugate(new Quaternionf()));

            // Clear, bind and size the viewport to the rig target before the level pass.
            target.clear(Minecraft.ON_OSX);
            target.bindWrite(true);
            RenderSystem.viewport(0, 0, width, height);
            // The level pass draws into the rig's target only for its duration.
            setMainTarget.accept(target);
            try {
                mc.levelRenderer.prepareCullFrustum(camera.getPosition(), frustum, projection);
                mc.levelRenderer.renderLevel(delta, false, camera, renderer, lightTexture, frustum, projection);
            } finally {
                // Put the main target back even if the level pass throws, before the outer catch
                // runs.
                setMainTarget.accept(main);
            }
            // Set only after a successful pass, so failed renders let feed() expire.
            lastRenderedAt = now;
        } catch (Exception e) {
            // Logged once per placement; place() clears the flag.
            if (!warned) {
                warned = true;
                PellaVan.LOGGER.error("PellaVan: placed camera render failed; using your own view", e);
            }
            // Give up on the rig and fall back to the player's own view.
            retrieve();
        } finally {
            // Restore the main target, viewport and the player's projection.
            main.bindWrite(true);
            RenderSystem.viewport(0, 0, main.width, main.height);
            try {
                // Rebuilt with the player's own FOV setting, replacing the rig's projection.
                Matrix4f playerProjection = renderer.getProjectionMatrix(mc.options.fov().get());
                renderer.resetProjectionMatrix(playerProjection);
                mc.levelRenderer.prepareCullFrustum(mc.gameRenderer.getMainCamera().getPosition(),
                    new Matrix4f().rotation(mc.gameRenderer.getMainCamera().rotation().conjugate(new Quaternionf())),
                    playerProjection);
            } catch (Exception ignored) {
                // Best effort; nothing more to do if restoring fails.
            }
        }
    }

    /** Width in pixels of the rig's render target. */
    public static int renderWidth() {
        return width;
    }

    public static void release() {
        // Invalidate the preview first so it never keeps pointing at a freed texture.
        TripodPreview.invalidate();
        if (target != null) {
            try {
                target.destroyBuffers();
            } catch (Exception e) {
                PellaVan.LOGGER.debug("PellaVan: tripod cleanup failed ({})", e.toString());
            }
            // Nulled even if destroying failed, so the next render builds a new target.
            target = null;
        }
        camera = null;
        // Zero size forces recreation on the next render.
        width = 0;
        height = 0;
    }

    private Tripod() { }
}
