// Stand-in for Minecraft's BlockEntityRenderDispatcher: draws block entities with their renderers (nothing is drawn here).
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {}
