// Stand-in for Cobblemon's TexturedModel: a Bedrock .geo.json model read into a layer (only checked to be JSON here).
package com.cobblemon.mod.common.client.render.models.blockbench;

import com.google.gson.JsonParser;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

public class TexturedModel {
    public static final Companion Companion = new Companion();

    public LayerDefinition createWithUvOverride(int u, int v, Integer textureWidth, Integer textureHeight) {
        return LayerDefinition.create(new MeshDefinition(), textureWidth == null ? 64 : textureWidth, textureHeight == null ? 64 : textureHeight);
    }

    public static final class Companion {
        private Companion() {}

        /** The model in the JSON text; throws on text that is not JSON. */
        public TexturedModel from(String json) {
            JsonParser.parseString(json);
            return new TexturedModel();
        }
    }
}
