// Stand-in for Minecraft's BakedModel: a model ready to draw (here only its id).
package net.minecraft.client.resources.model;

public interface BakedModel {}
