/*
 * Tests how the minimap samples and stores terrain. build() lays a floor and a roof over chunk (3,
 * 3), and packed() reads the tile's colour byte for block (56, 56), whose upper six bits are the
 * MapColor id. The test turns the minimap on and waits for the sampled colour to follow block
 * changes and the Surface/Cave toggle. It also checks the canvas pixel and the zoom message. It
 * then drops the level so map regions are written, empties the chunk, and restores the level to
 * see the saved colour come back rather than a fresh sample.
 */
package cloud.pellavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import cloud.pellavan.client.MapScreen;
import cloud.pellavan.client.PhoneKeys;
import cloud.pellavan.client.PhoneSettings;
import cloud.pellavan.map.MapCanvas;
import cloud.pellavan.map.MapTiles;
import com.mojang.blaze3d.platform.NativeImage;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.MapColor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class MapTest {
    /**
     * The shared client, set once by load().
     */
    private static Minecraft mc;

    @BeforeAll
    static void load() {
        Host.load();
        mc = Host.client();
    }

    /** A 16x16 floor of grass at y 64 under a stone roof at y 80 in chunk (3, 3). */
    private static void build(ClientLevel level, Block floor, Block roof) {
        // x and z 48 to 63 span chunk 3 on both axes, since 48 / 16 = 3.
        for (int x = 48; x < 64; x++)
            for (int z = 48; z < 64; z++) {
                // Flag 3 is the usual Minecraft update-neighbours plus notify-clients pair (1 |
                // 2).
                level.setBlock(new BlockPos(x, 64, z), floor.defaultBlockState(), 3);
                level.setBlock(new BlockPos(x, 80, z), roof.defaultBlockState(), 3);
            }
    }

    /** The packed map colour (colour id and shade) of block (56, 56). */
    private static int packed() {
        MapTiles.Tile tile = MapTiles.get(3, 3);
        // Index 8 * 16 + 8 = 136 is local cell (8, 8), block 48 + 8 = 56 on both axes; & 0xFF
        // turns the signed byte into 0 to 255, and 0 stands for a tile that is not sampled yet.
        return tile == null ? 0 : tile.colours()[8 * 16 + 8] & 0xFF;
    }

    /**
     * Shifting out the two shade bits leaves the colour id.
     */
    private static boolean shows(MapColor colour) { return packed() >> 2 == colour.id; }

    @Test
    void theMinimapDrawsSampledTerrainTheCaveToggleAndRegionFilesKeepIt() throws Exception {
        Path maps = mc.gameDirectory.toPath().resolve("pellavan/maps");
        // Region files modified after this moment count as written by this test.
        long start = System.currentTimeMillis() - 1000;
        // A fresh server address for each run gives a world with no saved map.
        mc.setCurrentServer(new ServerData("map", "map-" + System.nanoTime())); // a world with no saved map yet
        build(mc.level, Blocks.GRASS_BLOCK, Blocks.STONE);
        // Stands the player on the floor, under the roof.
        mc.player.setPos(56.5, 65, 56.5);
        boolean before = PhoneSettings.minimapEnabled();
        Phone.key(PhoneKeys.MINIMAP);
        assertNotEquals(before, PhoneSettings.minimapEnabled());
        // The key toggles the setting, so if it was just turned off it is pressed again to turn it
        // on.
        if (!PhoneSettings.minimapEnabled()) Phone.key(PhoneKeys.MINIMAP);
        Phone.tickUntil(200, () -> shows(MapColor.STONE));
        NativeImage canvas = ((DynamicTexture) mc.getTextureManager().getTexture(MapCanvas.textureId())).getPixels();
        // The canvas texture pixel for block 56 must be the colour the tile holds.
        assertEquals(MapColor.getColorFromPackedId(packed()), canvas.getPixelRGBA(MapCanvas.pixelX(56), MapCanvas.pixelZ(56)));
        int zoom = PhoneSettings.minimapZoom();
        Phone.key(PhoneKeys.MINIMAP_ZOOM);
        // Zoom cycles through four levels, so the message reads 1 << ((z + 1) % 4); from zoom 3 it
        // wraps to "Minimap 1 blocks/px".
        assertEquals("Minimap " + (1 << (zoom + 1) % 4) + " blocks/px", mc.gui.overlayMessage().getString());
        mc.runFrame(); // the HUD draws the minimap

        mc.level.setBlock(new BlockPos(56, 90, 56), Blocks.WATER.defaultBlockState(), 3); // the client sees a block change
        Phone.tickUntil(200, () -> shows(MapColor.WATER));

        mc.setScreen(new MapScreen(null));
        Phone.press("Surface");
        // Each toggle press changes the layer that is sampled, and the test waits for the tile
        // colour to follow.
        Phone.tickUntil(200, () -> shows(MapColor.GRASS));
        Phone.press("Cave");
        Phone.tickUntil(200, () -> shows(MapColor.WATER));
        Phone.press("Surface");
        Phone.tickUntil(200, () -> shows(MapColor.GRASS));
        mc.level.setBlock(new BlockPos(56, 90, 56), Blocks.AIR.defaultBlockState(), 3); // the surface changes under the cave view
        Phone.press("Cave");
        Phone.tickUntil(200, () -> shows(MapColor.STONE));
        mc.level.setBlock(new BlockPos(56, 90, 56), Blocks.WATER.defaultBlockState(), 3);
        Phone.tickUntil(200, () -> shows(MapColor.WATER));
        mc.setScreen(null);

        ClientLevel level = mc.level;
        mc.level = null; // leaving the world writes its map regions
        Host.tick(1);
        Phone.tickUntil(200, () -> {
            try (var files = Files.walk(maps)) {
                // Any r.0.0.epm under the maps folder modified since start counts; a failed walk
                // counts as not written yet.
                return files.anyMatch(p -> p.getFileName().toString().equals("r.0.0.epm") && p.toFile().lastModified() >= start);
            } catch (java.io.IOException e) {
                return false;
            }
        });
        // Clears the floor and roof in the held level, so a fresh sample would no longer show
        // water.
        build(level, Blocks.AIR, Blocks.AIR);
        level.setBlock(new BlockPos(56, 90, 56), Blocks.AIR.defaultBlockState(), 3);
        mc.level = level; // back in: the saved tile is read, the empty chunk is not sampled
        Phone.tickUntil(200, () -> shows(MapColor.WATER));
        // Clears the current server so later tests do not share this map's world.
        mc.setCurrentServer(null);
    }
}
