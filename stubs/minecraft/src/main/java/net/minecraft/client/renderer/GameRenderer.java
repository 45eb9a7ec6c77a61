// Stand-in for Minecraft's GameRenderer: a frame draws the level (renderLevel), then the HUD, whose
// RenderGuiEvent.Pre/Post go to the game bus, then the open screen. Nothing is drawn; the field of
// view each frame is worked out (ViewportEvent.ComputeFov) and kept.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.joml.Matrix4f;

public class GameRenderer {
    private final Minecraft minecraft;
    private final LightTexture lightTexture = new LightTexture();
    private final Camera mainCamera = new Camera();
    private Matrix4f projection = new Matrix4f();
    private double fov;

    public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    public Camera getMainCamera() { return mainCamera; }

    public Matrix4f getProjectionMatrix(double fov) {
        return new Matrix4f().setPerspective((float) Math.toRadians(fov), 854f / 480f, 0.05f, 1024f);
    }

    public void resetProjectionMatrix(Matrix4f matrix) { projection = matrix; }

    /** One frame: the level, then the HUD (RenderGuiEvent.Pre, .Post), then the screen. */
    public void render(DeltaTracker delta, boolean renderLevel) {
        if (renderLevel && minecraft.level != null) renderLevel(delta);
        GuiGraphics g = new GuiGraphics();
        if (minecraft.level != null) {
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(g, delta));
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(g, delta));
        }
        if (minecraft.screen != null) minecraft.screen.render(g, 0, 0, delta.getGameTimeDeltaPartialTick(false));
    }

    /** Sets the camera at the player and the field of view (ViewportEvent.ComputeFov on the game bus). */
    public void renderLevel(DeltaTracker delta) {
        if (minecraft.player != null) mainCamera.setup(minecraft.level, minecraft.player, false, false, delta.getGameTimeDeltaPartialTick(true));
        fov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(minecraft.options.fov().get(), true)).getFOV();
    }

    /** Stand-in only: the field of view of the last frame. */
    public double fov() { return fov; }
}
