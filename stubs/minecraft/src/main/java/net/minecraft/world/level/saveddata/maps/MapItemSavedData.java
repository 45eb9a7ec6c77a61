// Stand-in for Minecraft's MapItemSavedData: a map's centre, scale, dimension and markers. Markers of
// the player carrying it and the targets stored on the item are (re)placed each time it is carried.
package net.minecraft.world.level.saveddata.maps;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.MapDecorations;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.saveddata.SavedData;

public class MapItemSavedData extends SavedData {
    public final int centerX;
    public final int centerZ;
    public final ResourceKey<Level> dimension;
    public final byte scale;
    final Map<String, MapDecoration> decorations = new LinkedHashMap<>();

    private MapItemSavedData(int centerX, int centerZ, byte scale, ResourceKey<Level> dimension) {
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.scale = scale;
        this.dimension = dimension;
    }

    /** A new map whose 128-pixel grid (scaled) holds x, z. */
    public static MapItemSavedData createFresh(double x, double z, byte scale, boolean trackingPosition, boolean unlimitedTracking, ResourceKey<Level> dimension) {
        int size = 128 << scale;
        int cx = (int) (Math.floor((x + 64.0) / size) * size + size / 2 - 64);
        int cz = (int) (Math.floor((z + 64.0) / size) * size + size / 2 - 64);
        return new MapItemSavedData(cx, cz, scale, dimension);
    }

    public Collection<MapDecoration> getDecorations() { return decorations.values(); }

    /** Stores a target marker on the map item (shown once the map is carried). */
    public static void addTargetDecoration(ItemStack map, BlockPos pos, String id, Holder<MapDecorationType> type) {
        MapDecorations current = map.getOrDefault(DataComponents.MAP_DECORATIONS, MapDecorations.EMPTY);
        map.set(DataComponents.MAP_DECORATIONS, current.withDecoration(id, new MapDecorations.Entry(type, pos.getX(), pos.getZ(), 180.0f)));
    }

    /** The player carrying the map, and the item's targets, get their markers. */
    public void tickCarriedBy(Player player, ItemStack map) {
        if (player.level().dimension() == dimension) {
            addDecoration(MapDecorationTypes.PLAYER, player.level(), player.getName().getString(), player.getX(), player.getZ(), player.getYRot(), null);
        }
        map.getOrDefault(DataComponents.MAP_DECORATIONS, MapDecorations.EMPTY).decorations()
                .forEach((id, e) -> addDecoration(e.type(), player.level(), id, e.x(), e.z(), e.rotation(), null));
    }

    private void addDecoration(Holder<MapDecorationType> type, LevelAccessor level, String id, double x, double z, double rotation, Component name) {
        int pixels = 1 << scale;
        byte px = (byte) Math.max(-128, Math.min(127, (int) ((x - centerX) / pixels * 2.0 + 0.5)));
        byte pz = (byte) Math.max(-128, Math.min(127, (int) ((z - centerZ) / pixels * 2.0 + 0.5)));
        byte rot;
        if (dimension == Level.NETHER && level instanceof Level l) {
            rot = (byte) (l.getGameTime() / 10 % 16); // a spinning marker: there is no north in the Nether
        } else {
            rot = (byte) ((int) (rotation * 16.0 / 360.0 + 0.5) & 15);
        }
        decorations.put(id, new MapDecoration(type, px, pz, rot, Optional.ofNullable(name)));
    }

    @Override public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putString("dimension", dimension.location().toString());
        tag.putInt("xCenter", centerX);
        tag.putInt("zCenter", centerZ);
        tag.putByte("scale", scale);
        return tag;
    }
}
