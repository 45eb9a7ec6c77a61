package com.jalvera.cobbletcgslabs;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/**
 * Draws the PSA holder for a graded slab item: a plastic case with edges, a label on front and back, and the
 * card's details plus the grade on the label.
 *
 * <p>The slab and label quads use the mod's own textures and render through the translucent entity path; the
 * label text is drawn as Minecraft glyph batches.
 *
 * <p>The slab is authored filling the item cube, then shrunk about a pivot via the pose.
 */
public final class SlabRenderer {

    private static final ResourceLocation PLASTIC = tex("plastic");
    private static final ResourceLocation EDGE = tex("edge");
    private static final ResourceLocation LABEL = tex("label");
    private static final ResourceLocation LABEL_BACK = tex("label_back");

    private static final int FULL_BRIGHT = 0x00F000F0;
    private static final float X0 = 0.140f, X1 = 0.860f, Y0 = 0.130f, Y1 = 1.330f, Z = 0.035f;
    private static final float LX0 = 0.170f, LX1 = 0.830f, LY0 = 1.090f, LY1 = 1.290f, LZ = 0.012f;
    private static final float PX = 0.004125f;

    /** Overall scale vs. the item-cube footprint. */
    private static final float SHRINK = 0.72f;
    /** Pivot for the shrink, in unit-model space. */
    private static final float PIVOT_X = 0.5f, PIVOT_Y = 0.60f;

    private static final int INK = 0xFF1B1B1B;       // dark ink used on the label
    private static final int PSA_RED = 0xFFC41C26;
    private static final int WHITE = 0xFFFFFFFF;

    private SlabRenderer() {}

    private static ResourceLocation tex(String name) {
        return ResourceLocation.fromNamespaceAndPath("cobbletcgslabs", "textures/slab/" + name + ".png");
    }

    private enum Align { LEFT, RIGHT, CENTER }

    /**
     * Push a pose and shrink about the pivot. Everything after this is drawn in pose-relative slab space;
     * {@link #render} pops the pose again.
     */
    public static void pushTransform(PoseStack pose) {
        pose.pushPose();
        pose.translate(PIVOT_X, PIVOT_Y, 0.0f);
        pose.scale(SHRINK, SHRINK, SHRINK);
        pose.translate(-PIVOT_X, -PIVOT_Y, 0.0f);
    }

    public static void render(PsaData data, PoseStack pose, MultiBufferSource buffers) {
        Matrix4f m = pose.last().pose();

        // label front
        quadZ(buffers.getBuffer(RenderType.entityTranslucent(LABEL)), m,
            LX0, LY0, LX1, LY1, LZ, true);
        // label back
        quadZ(buffers.getBuffer(RenderType.entityTranslucent(LABEL_BACK)), m,
            LX0, LY0, LX1, LY1, -LZ, false);

        frontText(data, pose, buffers);
        backText(data, pose, buffers);

        // plastic body: back face, four edges, front face
        quadZ(buffers.getBuffer(RenderType.entityTranslucent(PLASTIC)), m,
            X0, Y0, X1, Y1, -Z, false);
        VertexConsumer edge = buffers.getBuffer(RenderType.entityTranslucent(EDGE));
        side(edge, m, X0, Y0, X0, Y1, -1, 0);
        side(edge, m, X1, Y1, X1, Y0, 1, 0);
        side(edge, m, X1, Y0, X0, Y0, 0, -1);
        side(edge, m, X0, Y1, X1, Y1, 0, 1);
        quadZ(buffers.getBuffer(RenderType.entityTranslucent(PLASTIC)), m,
            X0, Y0, X1, Y1, Z, true);

        pose.popPose();
    }

    // ---- label text: Minecraft glyph batches, raised slightly off the label ----

    private static void frontText(PsaData d, PoseStack pose, MultiBufferSource buffers) {
        pose.pushPose();
        pose.translate(LX0, LY1, LZ + 0.0005f); // top-left corner of the label, just in front of it
        pose.scale(PX, -PX, PX);
        Font font = Minecraft.getInstance().font;

        // left block: set / name (or code) / rarity over card code + cert
        text(font, pose, buffers, Component.literal(upper(d.set())), 6, 6, 0.75f, 108, INK, Align.LEFT);
        String subject = d.name().isEmpty() ? d.code() : d.name();
        text(font, pose, buffers, Component.literal(upper(subject)), 6, 15, 0.90f, 108, INK, Align.LEFT);
        text(font, pose, buffers, Component.literal(upper(d.rarity())), 6, 26, 0.60f, 108, INK, Align.LEFT);
        text(font, pose, buffers, Component.literal(d.code() + "   #" + d.cert()), 6, 36, 0.60f, 108, INK, Align.LEFT);

        // right block: PSA stamp, grade word and a big grade digit
        text(font, pose, buffers, Component.literal("PSA").withStyle(ChatFormatting.BOLD), 154, 5, 1.00f, 40, PSA_RED, Align.RIGHT);
        text(font, pose, buffers, Component.literal(d.gradeWord()), 154, 15, 0.60f, 40, INK, Align.RIGHT);
        text(font, pose, buffers, Component.literal(Integer.toString(d.grade())).withStyle(ChatFormatting.BOLD), 154, 22, 2.20f, 40, INK, Align.RIGHT);
        pose.popPose();
    }

    /** Label back: centred PSA wordmark + cert. */
    private static void backText(PsaData d, PoseStack pose, MultiBufferSource buffers) {
        pose.pushPose();
        // turn around the slab's vertical centre line so the text reads left->right from behind
        pose.translate(0.5f, 0, 0);
        pose.mulPose(Axis.YP.rotationDegrees(180));
        pose.translate(-0.5f, 0, 0);
        pose.translate(LX0, LY1, LZ + 0.0005f);
        pose.scale(PX, -PX, PX);
        Font font = Minecraft.getInstance().font;
        text(font, pose, buffers, Component.literal("PSA").withStyle(ChatFormatting.BOLD), 80, 8, 1.60f, 140, WHITE, Align.CENTER);
        text(font, pose, buffers, Component.literal("CERT #" + d.cert()), 80, 30, 0.70f, 140, WHITE, Align.CENTER);
        pose.popPose();
    }

    private static void text(Font font, PoseStack pose, MultiBufferSource buffers, Component c, float ax, float y,
                             float scale, float maxWidth, int color, Align align) {
        int w = font.width(c);
        if (w == 0) return;
        scale = Math.min(scale, maxWidth / w); // shrink to fit the band rather than overflow it
        pose.pushPose();
        float x = switch (align) {
            case LEFT -> ax;
            case RIGHT -> ax - w * scale;
            case CENTER -> ax - w * scale / 2f;
        };
        pose.translate(x, y, 0);
        pose.scale(scale, scale, 1f);
        font.drawInBatch(c, 0, 0, color, false, pose.last().pose(), buffers, Font.DisplayMode.POLYGON_OFFSET, 0, FULL_BRIGHT);
        pose.popPose();
    }

    private static String upper(String s) {
        return s == null ? "" : s.toUpperCase(Locale.ROOT);
    }

    // ---- custom quads (full-bright) ----

    private static void quadZ(VertexConsumer vc, Matrix4f m, float x0, float y0, float x1, float y1, float z, boolean facingPlus) {
        float nz = facingPlus ? 1 : -1;
        if (facingPlus) {
            vertex(vc, m, x0, y0, z, 0, 1, 0, 0, nz);
            vertex(vc, m, x1, y0, z, 1, 1, 0, 0, nz);
            vertex(vc, m, x1, y1, z, 1, 0, 0, 0, nz);
            vertex(vc, m, x0, y1, z, 0, 0, 0, 0, nz);
        } else {
            vertex(vc, m, x0, y1, z, 1, 0, 0, 0, nz);
            vertex(vc, m, x1, y1, z, 0, 0, 0, 0, nz);
            vertex(vc, m, x1, y0, z, 0, 1, 0, 0, nz);
            vertex(vc, m, x0, y0, z, 1, 1, 0, 0, nz);
        }
    }

    private static void side(VertexConsumer vc, Matrix4f m, float ax, float ay, float bx, float by, float nx, float ny) {
        float zn = -Z, zf = Z;
        vertex(vc, m, ax, ay, zn, 0, 0, nx, ny, 0);
        vertex(vc, m, ax, ay, zf, 1, 0, nx, ny, 0);
        vertex(vc, m, bx, by, zf, 1, 1, nx, ny, 0);
        vertex(vc, m, bx, by, zn, 0, 1, nx, ny, 0);
    }

    private static void vertex(VertexConsumer vc, Matrix4f m, float x, float y, float z, float u, float v, float nx, float ny, float nz) {
        vc.addVertex(m, x, y, z).setColor(255, 255, 255, 255).setUv(u, v)
            .setOverlay(OverlayTexture.NO_OVERLAY).setLight(FULL_BRIGHT).setNormal(nx, ny, nz);
    }
}
