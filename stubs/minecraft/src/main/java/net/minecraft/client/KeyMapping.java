// Stand-in for Minecraft's KeyMapping: a named key binding; presses are counted until consumed.
package net.minecraft.client;

import net.minecraft.network.chat.Component;
import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String name;
    private final InputConstants.Type type;
    private final int defaultKey;
    private final String category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.type = type;
        this.defaultKey = keyCode;
        this.category = category;
    }

    public String getName() { return name; }

    public InputConstants.Type getType() { return type; }

    public InputConstants.Key getDefaultKey() { return new InputConstants.Key(type, defaultKey); }

    /** The bound key (NeoForge's getKey); nothing rebinds keys here, so it is the default key. */
    public InputConstants.Key getKey() { return getDefaultKey(); }

    /** The bound key's name as shown to the player: the character for a printable key. */
    public Component getTranslatedKeyMessage() {
        return defaultKey > 32 && defaultKey < 127 ? Component.literal(String.valueOf((char) defaultKey)) : Component.translatable("key.keyboard." + defaultKey);
    }

    public boolean isDown() { return down; }

    /** Pressing counts one click (as the game does on key down). */
    public void setDown(boolean down) {
        if (down && !this.down) clickCount++;
        this.down = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
