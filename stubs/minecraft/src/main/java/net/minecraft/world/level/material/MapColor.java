// Stand-in for Minecraft's MapColor: a block's colour on maps, by id (0-63); packed ids add a
// brightness in the low two bits. Add the constants the mods name.
package net.minecraft.world.level.material;

public class MapColor {
    /**
     * BY_ID holds only the ids of the constants below, whereas the game defines a colour for most
     * ids; any other id stays null here, so getColorFromPackedId gives 0 for it.
     */
    private static final MapColor[] BY_ID = new MapColor[64];
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor GRASS = new MapColor(1, 0x7FB238);
    public static final MapColor WOOD = new MapColor(13, 0x8F7748);
    public static final MapColor METAL = new MapColor(6, 0xA7A7A7);
    public static final MapColor STONE = new MapColor(11, 0x707070);
    public static final MapColor WATER = new MapColor(12, 0x4040FF);
    public static final MapColor COLOR_ORANGE = new MapColor(15, 0xD87F33);
    public static final MapColor COLOR_BLUE = new MapColor(25, 0x334CB2);
    public static final MapColor COLOR_RED = new MapColor(28, 0x993333);
    public static final MapColor GOLD = new MapColor(30, 0xFAEE4D);
    public static final MapColor DIAMOND = new MapColor(31, 0x5CDBD5);
    public static final MapColor FIRE = new MapColor(4, 0xFF0000);
    public static final MapColor WOOL = new MapColor(3, 0xC7C7C7);
    public static final MapColor SAND = new MapColor(2, 0xF7E9A3);
    public static final MapColor COLOR_LIGHT_BLUE = new MapColor(17, 0x6699D8);
    public static final MapColor LAPIS = new MapColor(32, 0x4A80FF);
    public static final MapColor EMERALD = new MapColor(33, 0x00D93A);
    public static final MapColor TERRACOTTA_PINK = new MapColor(42, 0xA04D4E);
    public static final MapColor TERRACOTTA_BLUE = new MapColor(47, 0x4C3E5C);
    public static final MapColor TERRACOTTA_BROWN = new MapColor(48, 0x4C3223);
    public static final MapColor CRIMSON_NYLIUM = new MapColor(53, 0xBD3031);

    public final int id;
    public final int col;

    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
        BY_ID[id] = this;
    }

    public byte getPackedId(Brightness brightness) { return (byte) (id << 2 | brightness.id); }

    /** The colour (0xAABBGGRR, as images hold it) of a packed id; 0 for NONE or an unknown id. */
    public static int getColorFromPackedId(int packed) {
        MapColor colour = BY_ID[packed >> 2 & 63];
        if (colour == null || colour == NONE) return 0;
        int m = Brightness.values()[packed & 3].modifier;
        int r = (colour.col >> 16 & 255) * m / 255, g = (colour.col >> 8 & 255) * m / 255, b = (colour.col & 255) * m / 255;
        return 0xFF000000 | b << 16 | g << 8 | r;
    }

    public enum Brightness {
        LOW(0, 180), NORMAL(1, 220), HIGH(2, 255), LOWEST(3, 135);

        public final int id;
        public final int modifier;

        Brightness(int id, int modifier) {
            this.id = id;
            this.modifier = modifier;
        }
    }
}
