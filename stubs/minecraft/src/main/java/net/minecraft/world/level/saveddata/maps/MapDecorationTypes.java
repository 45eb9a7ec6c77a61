// Stand-in for Minecraft's MapDecorationTypes: the vanilla map markers the code names. The stand-in
// loader registers each under minecraft:<field name in lower case>.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class MapDecorationTypes {
    public static final Holder<MapDecorationType> PLAYER = type("player");
    public static final Holder<MapDecorationType> RED_X = type("red_x");

    private static Holder<MapDecorationType> type(String name) {
        return Holder.direct(new MapDecorationType(ResourceLocation.withDefaultNamespace(name), false, -1, false, false));
    }
}
