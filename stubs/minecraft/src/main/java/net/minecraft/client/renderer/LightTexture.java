// Stand-in for Minecraft's LightTexture: the light map (nothing to hold here).
package net.minecraft.client.renderer;

public class LightTexture {
    public static final int FULL_BRIGHT = 0xF000F0;
}
