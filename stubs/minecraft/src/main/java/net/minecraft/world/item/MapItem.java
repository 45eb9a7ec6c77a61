// Stand-in for Minecraft's MapItem: filled maps; each points at map data kept with the overworld.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.component.MapId;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapItem extends Item {
    private static int nextId;

    public MapItem(Properties properties) { super(properties); }

    /** A filled map centred around x, z in the level's dimension. */
    public static ItemStack create(Level level, int x, int z, byte scale, boolean trackingPosition, boolean unlimitedTracking) {
        ItemStack map = new ItemStack(Items.FILLED_MAP);
        MapId id = new MapId(nextId++);
        MapItemSavedData data = MapItemSavedData.createFresh(x, z, scale, trackingPosition, unlimitedTracking, level.dimension());
        level.getServer().overworld().getDataStorage().set(id.key(), data);
        map.set(DataComponents.MAP_ID, id);
        return map;
    }

    public static MapItemSavedData getSavedData(ItemStack map, Level level) {
        MapId id = map.get(DataComponents.MAP_ID);
        return id == null ? null : level.getServer().overworld().getDataStorage()
                .get(new SavedData.Factory<>(() -> null, (tag, registries) -> null), id.key());
    }

    /** Draws the biomes onto the map (nothing is drawn here). */
    public static void renderBiomePreviewMap(ServerLevel level, ItemStack map) {}
}
