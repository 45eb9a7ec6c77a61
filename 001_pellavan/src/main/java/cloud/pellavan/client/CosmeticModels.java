package cloud.pellavan.client;

import cloud.pellavan.PellaVan;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * The prop models, registered like any other entity model and baked by the
 * game's own loader.
 */
public final class CosmeticModels {

    /** One registered layer per model, keyed by cosmetic id so the renderer
     *  can look up the part to draw. */
    public static final Map<String, ModelLayerLocation> LAYERS = new LinkedHashMap<>();

    /**
     * LAYERS is declared above every layer(...) field; static initialisers run in order, so moving
     * it below them would hit a null map.
     */
    private static ModelLayerLocation layer(String id) {
        ModelLayerLocation location =
                new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("pellavan", "cosmetic/" + id), "main");
        LAYERS.put(id, location);
        return location;
    }

    /**
     * A new model needs a layer(...) field here, a case in definition(), and a texture named after
     * its id.
     */
    public static final ModelLayerLocation TOPHAT = layer("tophat");

    /** The texture PNG for a model, by the same name. */
    public static ResourceLocation texture(String id) {
        // For example, "tophat" becomes pellavan:textures/cosmetics/tophat.png.
        return ResourceLocation.fromNamespaceAndPath("pellavan", "textures/cosmetics/" + id + ".png");
    }

    public static LayerDefinition definition(String id) {
        return switch (id) {
            case "tophat" -> tophat();
            // An unknown id still resolves to something drawable, so a
            // half-edited registration fails as an invisible hat, not a crash.
            default -> LayerDefinition.create(new MeshDefinition(), 16, 16);
        };
    }

    /** A top hat: a wide brim with a tall crown on it, on a 64x32 texture. */
    private static LayerDefinition tophat() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The brim is 10x1x10 at y -9; its texture block is 40x11 from row 16, which fits in rows
        // 16 to 26 of the 32.
        root.addOrReplaceChild("brim", CubeListBuilder.create()
                .texOffs(0, 16).addBox(-5F, -9F, -5F, 10F, 1F, 10F),
                PartPose.ZERO);
        // The crown (8x5x8) runs from y -14 to -9, sitting on the brim; its 32x13 texture block
        // stays above row 16.
        root.addOrReplaceChild("crown", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4F, -14F, -4F, 8F, 5F, 8F),
                PartPose.ZERO);

        return LayerDefinition.create(mesh, 64, 32);
    }

    // ---- baking --------------------------------------------------------------

    private static final Map<String, ModelPart> BAKED = new java.util.HashMap<>();

    /** The baked root part for a model, or {@code null} if we have no
     *  definition for it or baking fails. Baked lazily on first use. */
    public static ModelPart part(String id) {
        ModelLayerLocation layer = LAYERS.get(id);
        // An unregistered id returns null without trying to bake.
        if (layer == null) return null;
        ModelPart baked = BAKED.get(id);
        if (baked != null) return baked;
        try {
            // Throws when no definition was registered for the layer; that case is logged and
            // gives null.
            baked = Minecraft.getInstance().getEntityModels().bakeLayer(layer);
            BAKED.put(id, baked);
            return baked;
        } catch (Exception e) {
            PellaVan.LOGGER.warn("PellaVan: no baked model for cosmetic '{}': {}", id, e.toString());
            return null;
        }
    }

    /** Drop baked parts so they are baked again on next use. */
    public static void invalidate() {
        BAKED.clear();
    }

    private CosmeticModels() {}
}
