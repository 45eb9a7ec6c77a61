// Stand-in for blaze3d's PoseStack: a stack of transforms (kept as a depth count; nothing is drawn).
package com.mojang.blaze3d.vertex;

import org.joml.Quaternionf;

public class PoseStack {
    private int depth;

    public void pushPose() { depth++; }

    public void popPose() {
        if (depth == 0) throw new IllegalStateException("Pose stack is empty");
        depth--;
    }

    public void translate(double x, double y, double z) {}

    public void translate(float x, float y, float z) {}

    public void scale(float x, float y, float z) {}

    public void mulPose(Quaternionf rotation) {}

    /** Stand-in only: how many poses are pushed. */
    public int depth() { return depth; }
}
