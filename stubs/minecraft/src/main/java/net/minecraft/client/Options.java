// Stand-in for Minecraft's Options: the few client options the mods read.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private final OptionInstance<Boolean> operatorItemsTab = new OptionInstance<>(false);

    public OptionInstance<Integer> fov() { return fov; }

    public OptionInstance<Boolean> operatorItemsTab() { return operatorItemsTab; }
}
