/*
 * Describes each card album set by id, item-id prefix and card count, and offers lookups from a
 * string id, a registered block or a sync index. Every constructor call registers the instance in
 * a map keyed by id, while blocks must be linked explicitly through registerBlock. Each lookup
 * falls back to MEW151 for null, empty or unknown input. Page and slot counts assume 18 cards per
 * page, and getItemIdForSlot turns a slot number into a card item id.
 */
package valnelin.procedures;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;

public class AlbumConfig {
    /**
     * Must stay declared before the set constants. Static fields initialise top to bottom, so this
     * map has to exist before the first constructor call puts into it, or class loading would fail
     * with a NullPointerException.
     */
    private static final Map<String, AlbumConfig> CONFIGS = new HashMap<>();
    /**
     * Filled only through registerBlock; a block that was never registered resolves to MEW151 in
     * fromBlock.
     */
    private static final Map<Block, AlbumConfig> BLOCK_MAP = new HashMap<>();
    /**
     * All constants share one map keyed by albumId, so a duplicate id would replace the earlier
     * entry for get, while the constant itself would still exist.
     */
    public static final AlbumConfig MEW151 = new AlbumConfig("mew151", "mew", 210);
    public static final AlbumConfig SILVER_TEMPEST = new AlbumConfig("silvertempest", "ste", 245);
    public static final AlbumConfig PRISMATIC_EVOLUTIONS = new AlbumConfig("prismaticevolutions", "pre", 182);
    public static final AlbumConfig PALDEANEVOLVED = new AlbumConfig("paldeanevolved", "pal", 280);
    public static final AlbumConfig ASCENDED = new AlbumConfig("ascended", "asc", 296);

    public static final AlbumConfig ARADIANCE = new AlbumConfig("aradiance", "asr", 246); // Resplandor de Astros
    public static final AlbumConfig BASESET = new AlbumConfig("baseset", "bs", 102);
    public static final AlbumConfig BSTARS = new AlbumConfig("bstars", "brs", 216);
    public static final AlbumConfig CZENITH = new AlbumConfig("czenith", "crz", 230);
    public static final AlbumConfig DRIVALS = new AlbumConfig("drivals", "dri", 245);     // Rivales Destino
    public static final AlbumConfig ESKIES = new AlbumConfig("eskies", "evs", 237);       // Cielos Evolutivos
    public static final AlbumConfig LORIGIN = new AlbumConfig("lorigin", "lor", 247);     // Origen Perdido
    public static final AlbumConfig PFLAMES = new AlbumConfig("pflames", "pfl", 133);     // Llama Fantasma
    public static final AlbumConfig RSKIES = new AlbumConfig("rskies", "ros", 112);
    public static final AlbumConfig TROCKET = new AlbumConfig("trocket", "tr", 83);       // Equipo Rocket
    public static final AlbumConfig TEAMUP = new AlbumConfig("teamup", "teu", 196);

    public static final AlbumConfig SSPARKS = new AlbumConfig("ssparks", "ssp", 253);
    public static final AlbumConfig UMINDS = new AlbumConfig("uminds", "unm", 260);

    public static final AlbumConfig GCHALLANGE = new AlbumConfig("gchallange", "gym", 132);
    public static final AlbumConfig HFATES = new AlbumConfig("hfates", "hif", 163);
    public static final AlbumConfig PFATES = new AlbumConfig("pfates", "paf", 246); // Destinos Paldeanos
    public static final AlbumConfig UBOUNDS = new AlbumConfig("ubounds", "unb", 238);
    public static final AlbumConfig PRIFT = new AlbumConfig("prift", "par", 268);    // Rift Paradójico
    public static final AlbumConfig TFORCES = new AlbumConfig("tforces", "tef", 220); // Fuerzas Temporales
    public static final AlbumConfig JTOGETHER = new AlbumConfig("jtogether", "jtg", 191);
    public static final AlbumConfig BBOLT = new AlbumConfig("bbolt", "blk", 173);      // Relámpago Negro
    public static final AlbumConfig WFLARE = new AlbumConfig("wflare", "wht", 174);    // Llama Blanca

    public static final AlbumConfig MEVOLUTION = new AlbumConfig("mevolution", "meg", 190); // Megaevolución

    public final String albumId;
    public final String prefix;
    public final int totalCartas;

    public AlbumConfig(String albumId, String prefix, int totalCartas) {
        this.albumId = albumId;
        this.prefix = prefix;
        this.totalCartas = totalCartas;
        // Registers every instance, including any created outside this class, so get can find it
        // by albumId.
        CONFIGS.put(albumId, this);
    }

    // Obtiene el índice numérico (0-27) para la sincronización
    public int getIndex() {
        // Each constant has a fixed index that must agree with fromIndex so an index maps back to
        // the same set. The indices follow this list, not declaration order (TEAMUP is 14, TROCKET
        // 15). Any other instance returns 0, which fromIndex reads back as MEW151.
        if (this == MEW151) return 0;
        if (this == SILVER_TEMPEST) return 1;
        if (this == PRISMATIC_EVOLUTIONS) return 2;
        if (this == PALDEANEVOLVED) return 3;
        if (this == ASCENDED) return 4;
        if (this == ARADIANCE) return 5;
        if (this == BASESET) return 6;
        if (this == BSTARS) return 7;
        if (this == CZENITH) return 8;
        if (this == DRIVALS) return 9;
        if (this == ESKIES) return 10;
        if (this == LORIGIN) return 11;
        if (this == PFLAMES) return 12;
        if (this == RSKIES) return 13;
        if (this == TEAMUP) return 14;
        if (this == TROCKET) return 15;
        if (this == SSPARKS) return 16;
        if (this == UMINDS) return 17;
        if (this == GCHALLANGE) return 18;
        if (this == HFATES) return 19;
        if (this == PFATES) return 20;
        if (this == UBOUNDS) return 21;
        if (this == PRIFT) return 22;
        if (this == TFORCES) return 23;
        if (this == JTOGETHER) return 24;
        if (this == BBOLT) return 25;
        if (this == WFLARE) return 26;

        if (this == MEVOLUTION) return 27;
        return 0;
    }

    // Recupera el set a partir del índice
    public static AlbumConfig fromIndex(int index) {
        // Inverse of getIndex. An index of 0, a negative index or any index above 27 falls to the
        // default, MEW151.
        return switch (index) {
            case 1 -> SILVER_TEMPEST;
            case 2 -> PRISMATIC_EVOLUTIONS;
            case 3 -> PALDEANEVOLVED;
            case 4 -> ASCENDED;
            case 5 -> ARADIANCE;
            case 6 -> BASESET;
            case 7 -> BSTARS;
            case 8 -> CZENITH;
            case 9 -> DRIVALS;
            case 10 -> ESKIES;
            case 11 -> LORIGIN;
            case 12 -> PFLAMES;
            case 13 -> RSKIES;
            case 14 -> TEAMUP;
            case 15 -> TROCKET;
            case 16 -> SSPARKS;
            case 17 -> UMINDS;
            case 18 -> GCHALLANGE;
            case 19 -> HFATES;
            case 20 -> PFATES;
            case 21 -> UBOUNDS;
            case 22 -> PRIFT;
            case 23 -> TFORCES;
            case 24 -> JTOGETHER;
            case 25 -> BBOLT;
            case 26 -> WFLARE;
            case 27 -> MEVOLUTION;

            default -> MEW151;
        };
    }

    public String getPrefix() { return prefix; }
    public String getAlbumId() { return albumId; }

    public static void registerBlock(Block block, AlbumConfig config) {
        BLOCK_MAP.put(block, config);
    }

    /**
     * Null and unregistered blocks both give MEW151, so callers always get a usable config.
     */
    public static AlbumConfig fromBlock(Block block) {
        if (block == null) return MEW151;
        return BLOCK_MAP.getOrDefault(block, MEW151);
    }

    public int getTotalCartas() { return totalCartas; }
    /**
     * Rounds up so a partial last page still counts. For example, 210 cards / 18 = 11.67, giving
     * 12 pages and 216 slots; BASESET's 102 cards give 6 pages.
     */
    public int getTotalPages() { return (int) Math.ceil(this.totalCartas / 18.0); }
    /**
     * Can exceed totalCartas; the extra slots on the last page have slot numbers past the card
     * count.
     */
    public int getTotalSlots() { return getTotalPages() * 18; }

    /**
     * Slot is 0-based and the card number 1-based, padded to 3 digits. For example, slot 0 of
     * MEW151 gives "valnelin:mew151/cards/mew001". Slots from 999 up produce 4 digits.
     */
    public String getItemIdForSlot(int slot) {
        String numero = String.format("%03d", slot + 1);
        return "valnelin:" + albumId + "/cards/" + prefix + numero;
    }

    /**
     * Null, empty or unknown ids all resolve to MEW151 rather than to null.
     */
    public static AlbumConfig get(String albumId) {
        if (albumId == null || albumId.isEmpty()) return MEW151;
        return CONFIGS.getOrDefault(albumId, MEW151);
    }


}
