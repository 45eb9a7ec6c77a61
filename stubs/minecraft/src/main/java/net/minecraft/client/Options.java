// Stand-in for Minecraft's Options: the few client options the mods read.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    public boolean hideGui;
    public final KeyMapping keyShift = new KeyMapping("key.sneak", InputConstants.Type.KEYSYM, 340, "key.categories.movement");
    /**
     * Always 70 here; the game's OptionInstance can be set.
     */
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private final OptionInstance<Boolean> operatorItemsTab = new OptionInstance<>(false);

    public OptionInstance<Integer> fov() { return fov; }

    public OptionInstance<Boolean> operatorItemsTab() { return operatorItemsTab; }
}
