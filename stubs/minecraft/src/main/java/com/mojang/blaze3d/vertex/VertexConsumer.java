// Stand-in for blaze3d's VertexConsumer: takes vertices (drops them here).
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer NONE = new VertexConsumer() {};
}
