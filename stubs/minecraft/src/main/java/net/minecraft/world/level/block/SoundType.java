// Stand-in for Minecraft's SoundType: a block's step/break sounds (only named here).
package net.minecraft.world.level.block;

/**
 * Minecraft's SoundType holds a volume, a pitch and the break, step, place, hit and fall sound
 * events, but this stub keeps only a name, so no sound can be read from it.
 */
public class SoundType {
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType PINK_PETALS = new SoundType("pink_petals");
    public static final SoundType AMETHYST = new SoundType("amethyst");
    public static final SoundType ANCIENT_DEBRIS = new SoundType("ancient_debris");
    public static final SoundType BASALT = new SoundType("basalt");
    public static final SoundType BIG_DRIPLEAF = new SoundType("big_dripleaf");
    public static final SoundType BONE_BLOCK = new SoundType("bone_block");
    public static final SoundType CHERRY_WOOD_HANGING_SIGN = new SoundType("cherry_wood_hanging_sign");
    public static final SoundType COPPER_BULB = new SoundType("copper_bulb");
    public static final SoundType COPPER_GRATE = new SoundType("copper_grate");
    public static final SoundType CORAL_BLOCK = new SoundType("coral_block");
    public static final SoundType CROP = new SoundType("crop");
    public static final SoundType DRIPSTONE_BLOCK = new SoundType("dripstone_block");
    public static final SoundType GILDED_BLACKSTONE = new SoundType("gilded_blackstone");
    public static final SoundType GLASS = new SoundType("glass");
    public static final SoundType HEAVY_CORE = new SoundType("heavy_core");
    public static final SoundType LARGE_AMETHYST_BUD = new SoundType("large_amethyst_bud");
    public static final SoundType LODESTONE = new SoundType("lodestone");
    public static final SoundType METAL = new SoundType("metal");
    public static final SoundType NETHERITE_BLOCK = new SoundType("netherite_block");
    public static final SoundType NETHER_BRICKS = new SoundType("nether_bricks");
    public static final SoundType NETHER_ORE = new SoundType("nether_ore");
    public static final SoundType NETHER_WOOD = new SoundType("nether_wood");
    public static final SoundType PACKED_MUD = new SoundType("packed_mud");
    public static final SoundType POLISHED_DEEPSLATE = new SoundType("polished_deepslate");
    public static final SoundType SCULK = new SoundType("sculk");
    public static final SoundType SCULK_CATALYST = new SoundType("sculk_catalyst");
    public static final SoundType SHROOMLIGHT = new SoundType("shroomlight");
    public static final SoundType SOUL_SAND = new SoundType("soul_sand");
    public static final SoundType SWEET_BERRY_BUSH = new SoundType("sweet_berry_bush");
    public static final SoundType TRIAL_SPAWNER = new SoundType("trial_spawner");
    public static final SoundType WET_GRASS = new SoundType("wet_grass");
    public static final SoundType WET_SPONGE = new SoundType("wet_sponge");
    public static final SoundType WOOL = new SoundType("wool");
    private final String name;

    /**
     * This stub's constructor takes only a name, while Minecraft's takes a volume, a pitch and the
     * five sound events.
     */
    public SoundType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
