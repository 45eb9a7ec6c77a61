// Stand-in for Minecraft's DataComponents: the item component kinds the mods read and set.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;

public class DataComponents {
    /** The name given in an anvil. */
    public static final DataComponentType<Component> CUSTOM_NAME = DataComponentType.<Component>builder().build();
}
