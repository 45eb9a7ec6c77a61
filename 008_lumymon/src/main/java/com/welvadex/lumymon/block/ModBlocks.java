/*
 * Creates every block of the mod as a static constant. Each one is built from a
 * BlockBehaviour.Properties chain and handed to one of three private helpers, which queue it in
 * ModRegistry under the lumymon namespace. The helpers differ only in the item queued alongside
 * the block: a plain BlockItem, a BaseTooltipBlockItem carrying a tooltip key, or no item. All
 * queuing happens in static field initializers, in declaration order, once, when the class is
 * first initialized. registerModBlocks exists only to force that initialization. Each field keeps
 * whatever Block ModRegistry.queueBlock hands back.
 */
package com.welvadex.lumymon.block;

import com.welvadex.lumymon.ModRegistry;
import com.welvadex.lumymon.block.custom.ApricornBox;
import com.welvadex.lumymon.block.custom.ArceusPedestal;
import com.welvadex.lumymon.block.custom.ArticunoAltar;
import com.welvadex.lumymon.block.custom.AzelfAltar;
import com.welvadex.lumymon.block.custom.CalyrexStatue;
import com.welvadex.lumymon.block.custom.CresseliaAltar;
import com.welvadex.lumymon.block.custom.DarkraiShrine;
import com.welvadex.lumymon.block.custom.DeoxysShrine;
import com.welvadex.lumymon.block.custom.DialgaStatue;
import com.welvadex.lumymon.block.custom.DistortionCartographyTable;
import com.welvadex.lumymon.block.custom.ElevatorBlock;
import com.welvadex.lumymon.block.custom.EndCartographyTable;
import com.welvadex.lumymon.block.custom.GhostBarrierBlock;
import com.welvadex.lumymon.block.custom.GiratinaAltar;
import com.welvadex.lumymon.block.custom.GroudonAltar;
import com.welvadex.lumymon.block.custom.HeatranAltar;
import com.welvadex.lumymon.block.custom.Heatstone;
import com.welvadex.lumymon.block.custom.HoennCartographyTable;
import com.welvadex.lumymon.block.custom.HoohAltar;
import com.welvadex.lumymon.block.custom.IcerootCarrotCrop;
import com.welvadex.lumymon.block.custom.IlexShrine;
import com.welvadex.lumymon.block.custom.IlexShrineTop;
import com.welvadex.lumymon.block.custom.JirachiShrine;
import com.welvadex.lumymon.block.custom.JohtoCartographyTable;
import com.welvadex.lumymon.block.custom.KantoCartographyTable;
import com.welvadex.lumymon.block.custom.KyogreAltar;
import com.welvadex.lumymon.block.custom.LatiasAltar;
import com.welvadex.lumymon.block.custom.LatiosAltar;
import com.welvadex.lumymon.block.custom.LugiaAltar;
import com.welvadex.lumymon.block.custom.MespritAltar;
import com.welvadex.lumymon.block.custom.MewShrine;
import com.welvadex.lumymon.block.custom.MoltresAltar;
import com.welvadex.lumymon.block.custom.NetherCartographyTable;
import com.welvadex.lumymon.block.custom.OriginDialgaStatue;
import com.welvadex.lumymon.block.custom.OriginPalkiaStatue;
import com.welvadex.lumymon.block.custom.PalkiaStatue;
import com.welvadex.lumymon.block.custom.RayquazaAltar;
import com.welvadex.lumymon.block.custom.RegiceAltar;
import com.welvadex.lumymon.block.custom.RegidragoAltar;
import com.welvadex.lumymon.block.custom.RegielekiAltar;
import com.welvadex.lumymon.block.custom.RegigigasStatue;
import com.welvadex.lumymon.block.custom.RegirockAltar;
import com.welvadex.lumymon.block.custom.RegisteelAltar;
import com.welvadex.lumymon.block.custom.ShaderootCarrotCrop;
import com.welvadex.lumymon.block.custom.ShayminShrine;
import com.welvadex.lumymon.block.custom.SinnohCartographyTable;
import com.welvadex.lumymon.block.custom.SpaceTimeAltar;
import com.welvadex.lumymon.block.custom.StarkForge;
import com.welvadex.lumymon.block.custom.SummonAnchor;
import com.welvadex.lumymon.block.custom.SummonTrigger;
import com.welvadex.lumymon.block.custom.UxieAltar;
import com.welvadex.lumymon.block.custom.ZapdosAltar;
import com.welvadex.lumymon.block.ore.RegiOre;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.BlastFurnaceBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/**
 * No method fills these fields; the class initializer does. Reading any one of them from elsewhere
 * therefore triggers every registration below if that has not already happened.
 */
public class ModBlocks {

    /**
     * The cartography tables share a single-argument strength, which sets hardness and blast
     * resistance to the same number (2.5 here). The last argument is the tooltip key. In every
     * tooltip registration in this class it is the same string as the registry name.
     */
    public static final Block KANTO_CARTOGRAPHY_TABLE = registerBlockWithTooltip("kanto_cartography_table",
            new KantoCartographyTable(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.FIRE)
                    .strength(2.5f)
                    .sound(SoundType.WOOD)
                    .noOcclusion()),
            "kanto_cartography_table");

    /**
     * Only the map colour and the constructed class separate this table from the Kanto one; the
     * strength, sound and noOcclusion flag are identical.
     */
    public static final Block JOHTO_CARTOGRAPHY_TABLE = registerBlockWithTooltip("johto_cartography_table",
            new JohtoCartographyTable(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.LAPIS)
                    .strength(2.5f)
                    .sound(SoundType.WOOD)
                    .noOcclusion()),
            "johto_cartography_table");

    public static final Block HOENN_CARTOGRAPHY_TABLE = registerBlockWithTooltip("hoenn_cartography_table",
            new HoennCartographyTable(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.EMERALD)
                    .strength(2.5f)
                    .sound(SoundType.WOOD)
                    .noOcclusion()),
            "hoenn_cartography_table");

    public static final Block SINNOH_CARTOGRAPHY_TABLE = registerBlockWithTooltip("sinnoh_cartography_table",
            new SinnohCartographyTable(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_PINK)
                    .strength(2.5f)
                    .sound(SoundType.WOOD)
                    .noOcclusion()),
            "sinnoh_cartography_table");

    /**
     * The nether and end tables are much tougher, at 6.5 for both hardness and resistance, than
     * the four region tables at 2.5. Each of these two also swaps the wood sound for a stone-like
     * one.
     */
    public static final Block NETHER_CARTOGRAPHY_TABLE = registerBlockWithTooltip("nether_cartography_table",
            new NetherCartographyTable(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.CRIMSON_NYLIUM)
                    .strength(6.5f)
                    .sound(SoundType.NETHER_BRICKS)
                    .noOcclusion()),
            "nether_cartography_table");

    public static final Block END_CARTOGRAPHY_TABLE = registerBlockWithTooltip("end_cartography_table",
            new EndCartographyTable(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOL)
                    .strength(6.5f)
                    .sound(SoundType.LODESTONE)
                    .noOcclusion()),
            "end_cartography_table");

    /**
     * The distortion table sits between the two groups at 5.5 and uses nether wood sound. Like
     * every table, it keeps noOcclusion, so faces of neighbouring blocks behind it are still
     * drawn.
     */
    public static final Block DISTORTION_CARTOGRAPHY_TABLE = registerBlockWithTooltip("distortion_cartography_table",
            new DistortionCartographyTable(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_BLUE)
                    .strength(5.5f)
                    .sound(SoundType.NETHER_WOOD)
                    .noOcclusion()),
            "distortion_cartography_table");

    /**
     * Hardness -1 makes the block unbreakable by players, and the 3600000 resistance keeps
     * explosions from removing it. noCollission lets entities pass through it, and noLootTable
     * means nothing drops if it is ever removed. It still gets a plain BlockItem, so it can be
     * held and placed.
     */
    public static final Block SUMMON_ANCHOR = registerBlockWithItem("summon_anchor",
            new SummonAnchor(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.NONE)
                    .strength(-1.0f, 3600000.0f)
                    .noCollission()
                    .noOcclusion()
                    .noLootTable()));

    /**
     * These are the same properties as the anchor, with noOcclusion and noCollission called in the
     * other order. The order changes nothing, since each call only clears its own flags.
     */
    public static final Block SUMMON_TRIGGER = registerBlockWithItem("summon_trigger",
            new SummonTrigger(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.NONE)
                    .strength(-1.0f, 3600000.0f)
                    .noOcclusion()
                    .noCollission()
                    .noLootTable()));

    /**
     * Geostone is built from the Heatstone class with exactly the properties HEATSTONE uses, so
     * the two differ only in registry id and tooltip key. UniformInt.of(8, 12) is an inclusive
     * range that can yield 8, 9, 10, 11 or 12, and the Heatstone constructor receives it. Hardness
     * 18 makes the block slow to mine. requiresCorrectToolForDrops means breaking it without a
     * suitable tool yields nothing.
     */
    public static final Block GEOSTONE = registerBlockWithTooltip("geostone",
            new Heatstone(UniformInt.of(8, 12), BlockBehaviour.Properties.of()
                    .strength(18.0f, 60.0f)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.NETHER_ORE)
                    .lightLevel((blockState) -> 5)),
            "geostone");

    /**
     * The light level is a constant 5, because the lambda ignores the block state it is given. The
     * same holds for every lightLevel lambda in this class except the stark forge's.
     */
    public static final Block HEATSTONE = registerBlockWithTooltip("heatstone",
            new Heatstone(UniformInt.of(8, 12), BlockBehaviour.Properties.of()
                    .strength(18.0f, 60.0f)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.NETHER_ORE)
                    .lightLevel((blockState) -> 5)),
            "heatstone");

    /**
     * The five ores share the RegiOre class and differ only in colour, sound and strength.
     * Hardness/resistance is 3/20 for ice and electron, 4/25 for dragon, 6/25 for rock and 8/25
     * for steel. All five need the correct tool to drop anything.
     */
    public static final Block ICE_ORE = registerBlockWithTooltip("ice_ore",
            new RegiOre(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .strength(3.0f, 20.0f)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.GLASS)),
            "ice_ore");

    public static final Block ROCK_ORE = registerBlockWithTooltip("rock_ore",
            new RegiOre(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_BROWN)
                    .strength(6.0f, 25.0f)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.STONE)),
            "rock_ore");

    public static final Block STEEL_ORE = registerBlockWithTooltip("steel_ore",
            new RegiOre(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(8.0f, 25.0f)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.METAL)),
            "steel_ore");

    /**
     * Electron ore shares steel ore's metal sound but has ice ore's lower 3/20 strength.
     */
    public static final Block ELECTRON_ORE = registerBlockWithTooltip("electron_ore",
            new RegiOre(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.SAND)
                    .strength(3.0f, 20.0f)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.METAL)),
            "electron_ore");

    /**
     * Dragon ore uses the sculk sound and TERRACOTTA_BLUE, the same map colour as the distortion
     * table.
     */
    public static final Block DRAGON_ORE = registerBlockWithTooltip("dragon_ore",
            new RegiOre(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_BLUE)
                    .strength(4.0f, 25.0f)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.SCULK)),
            "dragon_ore");

    /**
     * From here through the statues, every block uses hardness -1 and resistance 3600000, so
     * players cannot break it and explosions cannot destroy it. Each gets a plain BlockItem. None
     * of these set a map colour, unlike the tables and ores above. The altars in this first run
     * glow at 13.
     */
    public static final Block ARTICUNO_ALTAR = registerBlockWithItem("articuno_altar",
            new ArticunoAltar(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 13)
                    .noOcclusion()
                    .sound(SoundType.GLASS)));

    public static final Block ZAPDOS_ALTAR = registerBlockWithItem("zapdos_altar",
            new ZapdosAltar(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 13)
                    .noOcclusion()
                    .sound(SoundType.COPPER_BULB)));

    public static final Block MOLTRES_ALTAR = registerBlockWithItem("moltres_altar",
            new MoltresAltar(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 13)
                    .noOcclusion()
                    .sound(SoundType.SHROOMLIGHT)));

    /**
     * The shrines glow at 11 instead of the altars' 13, apart from the Darkrai shrine further down
     * at 3.
     */
    public static final Block MEW_SHRINE = registerBlockWithItem("mew_shrine",
            new MewShrine(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 11)
                    .noOcclusion()
                    .sound(SoundType.SWEET_BERRY_BUSH)));

    public static final Block HOOH_ALTAR = registerBlockWithItem("hooh_altar",
            new HoohAltar(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 13)
                    .noOcclusion()
                    .sound(SoundType.AMETHYST)));

    public static final Block LUGIA_ALTAR = registerBlockWithItem("lugia_altar",
            new LugiaAltar(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 13)
                    .noOcclusion()
                    .sound(SoundType.WET_SPONGE)));

    /**
     * The Ilex shrine and its top block have identical properties, but only the shrine gets an
     * item. The top goes through registerBlock, so this class queues no item under its id.
     */
    public static final Block ILEX_SHRINE = registerBlockWithItem("ilex_shrine",
            new IlexShrine(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 11)
                    .noOcclusion()
                    .sound(SoundType.CHERRY_WOOD_HANGING_SIGN)));
    public static final Block ILEX_SHRINE_TOP = registerBlock("ilex_shrine_top",
            new IlexShrineTop(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 11)
                    .noOcclusion()
                    .sound(SoundType.CHERRY_WOOD_HANGING_SIGN)));

    /**
     * Within this run of altars the properties differ only in sound type. Any other difference
     * between them therefore comes from the block class constructed.
     */
    public static final Block KYOGRE_ALTAR = registerBlockWithItem("kyogre_altar",
            new KyogreAltar(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 13)
                    .noOcclusion()
                    .sound(SoundType.CORAL_BLOCK)));

    public static final Block GROUDON_ALTAR = registerBlockWithItem("groudon_altar",
            new GroudonAltar(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 13)
                    .noOcclusion()
                    .sound(SoundType.HEAVY_CORE)));

    public static final Block RAYQUAZA_ALTAR = registerBlockWithItem("rayquaza_altar",
            new RayquazaAltar(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 13)
                    .noOcclusion()
                    .sound(SoundType.TRIAL_SPAWNER)));

    /**
     * Each Regi altar has a sound matching one ore above, except REGIDRAGO_ALTAR, which uses the
     * sculk catalyst sound rather than plain sculk. REGISTEEL_ALTAR pairs metal with steel ore,
     * REGICE_ALTAR pairs glass with ice ore, and REGIELEKI_ALTAR uses the copper bulb sound.
     */
    public static final Block REGISTEEL_ALTAR = registerBlockWithItem("registeel_altar",
            new RegisteelAltar(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 13)
                    .noOcclusion()
                    .sound(SoundType.METAL)));

    public static final Block REGICE_ALTAR = registerBlockWithItem("regice_altar",
            new RegiceAltar(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 13)
                    .noOcclusion()
                    .sound(SoundType.GLASS)));

    public static final Block REGIROCK_ALTAR = registerBlockWithItem("regirock_altar",
            new RegirockAltar(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 13)
                    .noOcclusion()
                    .sound(SoundType.POLISHED_DEEPSLATE)));

    public static final Block REGIDRAGO_ALTAR = registerBlockWithItem("regidrago_altar",
            new RegidragoAltar(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 13)
                    .noOcclusion()
                    .sound(SoundType.SCULK_CATALYST)));

    public static final Block REGIELEKI_ALTAR = registerBlockWithItem("regieleki_altar",
            new RegielekiAltar(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 13)
                    .noOcclusion()
                    .sound(SoundType.COPPER_BULB)));

    /**
     * The Latias and Latios altars have identical properties, including the large amethyst bud
     * sound; only the class and id differ.
     */
    public static final Block LATIAS_ALTAR = registerBlockWithItem("latias_altar",
            new LatiasAltar(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 13)
                    .noOcclusion()
                    .sound(SoundType.LARGE_AMETHYST_BUD)));

    public static final Block LATIOS_ALTAR = registerBlockWithItem("latios_altar",
            new LatiosAltar(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 13)
                    .noOcclusion()
                    .sound(SoundType.LARGE_AMETHYST_BUD)));

    public static final Block JIRACHI_SHRINE = registerBlockWithItem("jirachi_shrine",
            new JirachiShrine(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 11)
                    .noOcclusion()
                    .sound(SoundType.GLASS)));

    public static final Block DEOXYS_SHRINE = registerBlockWithItem("deoxys_shrine",
            new DeoxysShrine(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 11)
                    .noOcclusion()
                    .sound(SoundType.METAL)));

    /**
     * The Uxie, Mesprit and Azelf altars drop to light level 11. Every block that follows in this
     * run shares that value except the Darkrai shrine and the statues.
     */
    public static final Block UXIE_ALTAR = registerBlockWithItem("uxie_altar",
            new UxieAltar(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 11)
                    .noOcclusion()
                    .sound(SoundType.COPPER_GRATE)));

    public static final Block MESPRIT_ALTAR = registerBlockWithItem("mesprit_altar",
            new MespritAltar(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 11)
                    .noOcclusion()
                    .sound(SoundType.WOOL)));

    public static final Block AZELF_ALTAR = registerBlockWithItem("azelf_altar",
            new AzelfAltar(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 11)
                    .noOcclusion()
                    .sound(SoundType.PACKED_MUD)));

    public static final Block SPACE_TIME_ALTAR = registerBlockWithItem("space_time_altar",
            new SpaceTimeAltar(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 11)
                    .noOcclusion()
                    .sound(SoundType.ANCIENT_DEBRIS)));

    public static final Block HEATRAN_ALTAR = registerBlockWithItem("heatran_altar",
            new HeatranAltar(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 11)
                    .noOcclusion()
                    .sound(SoundType.BONE_BLOCK)));

    public static final Block GIRATINA_ALTAR = registerBlockWithItem("giratina_altar",
            new GiratinaAltar(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 11)
                    .noOcclusion()
                    .sound(SoundType.GILDED_BLACKSTONE)));

    public static final Block CRESSELIA_ALTAR = registerBlockWithItem("cresselia_altar",
            new CresseliaAltar(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 11)
                    .noOcclusion()
                    .sound(SoundType.WOOL)));

    /**
     * This is the one dim block of the group: light level 3, with the soul sand sound.
     */
    public static final Block DARKRAI_SHRINE = registerBlockWithItem("darkrai_shrine",
            new DarkraiShrine(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 3)
                    .noOcclusion()
                    .sound(SoundType.SOUL_SAND)));

    public static final Block SHAYMIN_SHRINE = registerBlockWithItem("shaymin_shrine",
            new ShayminShrine(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 11)
                    .noOcclusion()
                    .sound(SoundType.WET_GRASS)));

    /**
     * The Arceus pedestal is the last block at level 11 and uses plain stone sound.
     */
    public static final Block ARCEUS_PEDESTAL = registerBlockWithItem("arceus_pedestal",
            new ArceusPedestal(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 11)
                    .noOcclusion()
                    .sound(SoundType.STONE)));

    /**
     * The statues glow weakly: 5 for the Palkia, Dialga and Regigigas statues and 7 for the two
     * origin statues, while the Calyrex statue stands out at 12. The four Palkia and Dialga
     * statues share the dripstone sound.
     */
    public static final Block PALKIA_STATUE = registerBlockWithItem("palkia_statue",
            new PalkiaStatue(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 5)
                    .noOcclusion()
                    .sound(SoundType.DRIPSTONE_BLOCK)));

    public static final Block DIALGA_STATUE = registerBlockWithItem("dialga_statue",
            new DialgaStatue(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 5)
                    .noOcclusion()
                    .sound(SoundType.DRIPSTONE_BLOCK)));

    public static final Block ORIGIN_DIALGA_STATUE = registerBlockWithItem("origin_dialga_statue",
            new OriginDialgaStatue(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 7)
                    .noOcclusion()
                    .sound(SoundType.DRIPSTONE_BLOCK)));

    public static final Block ORIGIN_PALKIA_STATUE = registerBlockWithItem("origin_palkia_statue",
            new OriginPalkiaStatue(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 7)
                    .noOcclusion()
                    .sound(SoundType.DRIPSTONE_BLOCK)));

    public static final Block REGIGIGAS_STATUE = registerBlockWithItem("regigigas_statue",
            new RegigigasStatue(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 5)
                    .noOcclusion()
                    .sound(SoundType.BIG_DRIPLEAF)));

    public static final Block CALYREX_STATUE = registerBlockWithItem("calyrex_statue",
            new CalyrexStatue(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .lightLevel((blockState) -> 12)
                    .noOcclusion()
                    .sound(SoundType.BASALT)));


    /**
     * The crops get no item here, because registerBlock queues only the block. Without randomTicks
     * the game never delivers random ticks to this block. instabreak sets zero hardness so a
     * single hit breaks it, and noCollission lets entities walk through.
     */
    public static final Block ICEROOT_CARROT_CROP = registerBlock("iceroot_carrot_crop",
            new IcerootCarrotCrop(BlockBehaviour.Properties.of()
                    .noCollission()
                    .randomTicks()
                    .noOcclusion()
                    .instabreak()
                    .sound(SoundType.CROP)));

    /**
     * The shaderoot crop's properties are an exact copy of the iceroot crop's, so only the
     * constructed class tells them apart.
     */
    public static final Block SHADEROOT_CARROT_CROP = registerBlock("shaderoot_carrot_crop",
            new ShaderootCarrotCrop(BlockBehaviour.Properties.of()
                    .noCollission()
                    .randomTicks()
                    .noOcclusion()
                    .instabreak()
                    .sound(SoundType.CROP)));

    /**
     * ofFullCopy starts from every property of the vanilla chest, then overrides only the destroy
     * time, setting it to 1.0, and turns off occlusion. Like the crops, it gets no item from this
     * class.
     */
    public static final Block APRICORN_BOX = registerBlock("apricorn_box",
            new ApricornBox(BlockBehaviour.Properties.ofFullCopy(Blocks.CHEST)
                    .destroyTime(1.0f)
                    .noOcclusion()));

    /**
     * Resistance here is 360000 rather than the 3600000 used by the altars. The light function
     * reads the LIT property declared on BlastFurnaceBlock, giving 13 while lit and 0 otherwise.
     * StarkForge's state definition must therefore include LIT, since getValue throws for a
     * property a state does not have. It is registered with a tooltip item keyed stark_forge.
     */
    public static final Block STARK_FORGE = registerBlockWithTooltip("stark_forge",
            new StarkForge(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 360000.0f)
                    .lightLevel((blockState) -> { return blockState.getValue(BlastFurnaceBlock.LIT) ? 13 : 0; })
                    .noOcclusion()
                    .sound(SoundType.NETHERITE_BLOCK)),
            "stark_forge");


    /**
     * MapColor.NONE keeps the ghost barrier off maps. It is unbreakable and passable, drops
     * nothing, spawns no terrain particles, and is queued without any item.
     */
    public static final Block GHOST_BARRIER = registerBlock("ghost_barrier",
            new GhostBarrierBlock(BlockBehaviour.Properties.of()
                    .strength(-1.0f, 3600000.0f)
                    .noTerrainParticles()
                    .mapColor(MapColor.NONE)
                    .noCollission()
                    .noOcclusion()
                    .noLootTable()));

    /**
     * Like the stark forge, the elevator is unbreakable yet registered with a tooltip item. It
     * sets a metal map colour and emits no light.
     */
    public static final Block ELEVATOR = registerBlockWithTooltip("elevator",
            new ElevatorBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(-1.0f, 3600000.0f)
                    .sound(SoundType.METAL)
                    .noOcclusion()),
            "elevator");

    /**
     * Queues a plain BlockItem first, then the block, and returns what queueBlock hands back so
     * the field initializer can store it. Both entries use one ResourceLocation, so through this
     * helper the block id and item id always match.
     */
    private static Block registerBlockWithItem(String name, Block block) {
        // The item wraps the very block object passed in, before that block has been queued; at
        // this point it only holds the reference.
        registerBlockItem(name, block);

        return ModRegistry.queueBlock(
                ResourceLocation.fromNamespaceAndPath("lumymon", name), block
                );
    }

    /**
     * Queues only the block and builds no item. The crops, the Ilex shrine top, the apricorn box
     * and the ghost barrier use this path.
     */
    private static Block registerBlock(String name, Block block) {
        return ModRegistry.queueBlock(
                ResourceLocation.fromNamespaceAndPath("lumymon", name),block
        );
    }

    /**
     * Builds a BlockItem with default Item.Properties and the same id as the block. A repeated
     * name would queue a second item under that id, and what happens then is decided inside
     * ModRegistry.
     */
    private static void registerBlockItem(String name, Block block) {
        ModRegistry.queueItem(
                ResourceLocation.fromNamespaceAndPath("lumymon", name),
                new BlockItem(block, new Item.Properties())
        );
    }

    /**
     * Has the same shape as registerBlockWithItem but queues a tooltip-aware item instead.
     * tooltipTable is passed unchanged to BaseTooltipBlockItem.
     */
    private static Block registerBlockWithTooltip(String name, Block block, String tooltipTable) {
        registerTooltipBlockItem(name, block, tooltipTable);
        return ModRegistry.queueBlock(
                ResourceLocation.fromNamespaceAndPath("lumymon", name), block
        );
    }

    /**
     * Each call creates a new BaseTooltipBlockItem from the block, default item properties and the
     * tooltip key.
     */
    private static void registerTooltipBlockItem(String name, Block block, String tooltipTable) {
        ModRegistry.queueItem(
                ResourceLocation.fromNamespaceAndPath("lumymon", name),
                new BaseTooltipBlockItem(block, new Item.Properties(), tooltipTable)
        );
    }

    /**
     * Calling this forces ModBlocks to initialize. That runs every field initializer above in
     * declaration order and queues all the blocks and items. Java initializes a class only once,
     * so later calls do no further registration.
     */
    public static void registerModBlocks() {
        // Triggers class loading; the blocks above are queued in ModRegistry
    }
}
