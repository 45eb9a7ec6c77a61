// Stand-in for MCEF's off-screen browser: loads nothing; keeps its url and size and records the
// input it is sent (asked()) and whether it was closed.
package com.cinemamod.mcef;

import java.util.ArrayList;
import java.util.List;

public class MCEFBrowser {
    private static int textures;
    private final String url;
    private final MCEFRenderer renderer = new MCEFRenderer(++textures);
    private final List<String> asked = new ArrayList<>();
    private int width, height;
    private boolean closed;

    MCEFBrowser(String url) { this.url = url; }

    public String getURL() { return url; }

    public MCEFRenderer getRenderer() { return renderer; }

    public void resize(int width, int height) { this.width = width; this.height = height; }

    public void setFocus(boolean focus) {}

    public void sendMousePress(int x, int y, int button) { asked.add("press " + x + " " + y + " " + button); }

    public void sendMouseRelease(int x, int y, int button) { asked.add("release " + x + " " + y + " " + button); }

    public void sendMouseMove(int x, int y) { asked.add("move " + x + " " + y); }

    public void sendMouseWheel(int x, int y, double amount, int modifiers) { asked.add("wheel " + x + " " + y + " " + amount); }

    public void sendKeyPress(int keyCode, long scanCode, int modifiers) { asked.add("key " + keyCode); }

    public void sendKeyRelease(int keyCode, long scanCode, int modifiers) { asked.add("keyup " + keyCode); }

    public void sendKeyTyped(char c, int modifiers) { asked.add("typed " + c); }

    public void close() { closed = true; }

    /** Stand-in only: the input sent, in order ("press x y button", "wheel x y amount", "key code", "typed c"...). */
    public List<String> asked() { return asked; }

    /** Stand-in only: the size asked for by resize, as {width, height}. */
    public int[] size() { return new int[] {width, height}; }

    public boolean closed() { return closed; }
}
