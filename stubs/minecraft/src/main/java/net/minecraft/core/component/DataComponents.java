// Stand-in for Minecraft's DataComponents: the game's item component types the mods use.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.MapDecorations;
import net.minecraft.world.item.component.MapId;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    /**
     * Unlike the game, custom data, custom name and map decorations are built without a codec
     * here, so codec() gives null for them.
     */
    public static final DataComponentType<CustomData> CUSTOM_DATA = DataComponentType.<CustomData>builder().build();
    /** The name given in an anvil. */
    public static final DataComponentType<Component> CUSTOM_NAME = DataComponentType.<Component>builder().build();

    public static final DataComponentType<CustomModelData> CUSTOM_MODEL_DATA =
            DataComponentType.<CustomModelData>builder().persistent(Codec.INT.xmap(CustomModelData::new, CustomModelData::value)).build();
    public static final DataComponentType<Component> ITEM_NAME =
            DataComponentType.<Component>builder().persistent(Codec.STRING.xmap(Component::literal, Component::getString)).build();
    public static final DataComponentType<MapId> MAP_ID = DataComponentType.<MapId>builder().persistent(Codec.INT.xmap(MapId::new, MapId::id)).build();
    public static final DataComponentType<MapDecorations> MAP_DECORATIONS = DataComponentType.<MapDecorations>builder().build();

    private DataComponents() {}
}
