// Stand-in for MCEF's browser renderer: the GL texture the page is painted into (an id, no GL here).
package com.cinemamod.mcef;

public class MCEFRenderer {
    private final int textureId;

    MCEFRenderer(int textureId) { this.textureId = textureId; }

    public int getTextureID() { return textureId; }
}
