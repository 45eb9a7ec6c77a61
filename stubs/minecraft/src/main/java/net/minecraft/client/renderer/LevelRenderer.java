// Stand-in for Minecraft's LevelRenderer: draws the level (nothing is drawn here).
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;

public class LevelRenderer {
    public void prepareCullFrustum(Vec3 cameraPos, Matrix4f frustum, Matrix4f projection) {}

    public void renderLevel(DeltaTracker delta, boolean renderBlockOutline, Camera camera, GameRenderer gameRenderer,
                            LightTexture lightTexture, Matrix4f frustum, Matrix4f projection) {}
}
