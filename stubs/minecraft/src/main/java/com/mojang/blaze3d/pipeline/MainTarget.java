// Stand-in for blaze3d's MainTarget: the window's render target.
package com.mojang.blaze3d.pipeline;

public class MainTarget extends RenderTarget {
    public MainTarget(int width, int height) { super(width, height); }
}
