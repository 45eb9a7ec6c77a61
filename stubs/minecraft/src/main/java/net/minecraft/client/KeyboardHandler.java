// Stand-in for Minecraft's KeyboardHandler: here only setting the clipboard (nothing reads it).
package net.minecraft.client;

public class KeyboardHandler {
    public void setClipboard(String text) {}
}
