package cloud.pellavan.text;

import java.util.Locale;

/**
 * The vocabulary of PellaVan emoji.
 *
 * <p>A sheet is a grid of {@value #CELL}px icons, {@value #COLUMNS} across and
 * {@value #ROWS} down. Anything beyond this vocabulary just stays as literal text,
 * typed names degrade gracefully, never break.
 */
public final class EmojiSheet {

    public static final int CELL = 16;
    public static final int COLUMNS = 6;
    public static final int ROWS = 4;
    /**
     * 96 x 64 px: 6 columns and 4 rows of 16 px cells, which is room for exactly the 24 entries in
     * NAMES.
     */
    public static final int SHEET_W = COLUMNS * CELL;
    public static final int SHEET_H = ROWS * CELL;

    /**
     * One row per icon, in sheet order: the canonical name first, then its aliases.
     * {@link #indexOf} matches any of them, case-insensitively.
     */
    private static final String[][] NAMES = {
            {"smile", "happy", "slight_smile"},     // 0
            {"grin", "d", "teeth"},                 // 1
            {"sad", "frown", "unhappy"},           // 2
            {"wink"},                                    // 3
            {"cool", "sunglasses"},                 // 4
            {"cry", "sob", "tears"},                // 5
            {"laugh", "lol", "joy"},                    // 6
            {"angry", "rage", "mad"},               // 7
            {"think", "thinking", "hmm"},           // 8
            {"zap", "lightning", "bolt"},           // 9
            {"heart", "love"},                      // 10
            {"fire", "lit"},                        // 11
            {"star"},                               // 12
            {"thumbsup", "+1", "yes"},             // 13
            {"creeper", "ssss"},                // 14
            {"diamond", "gem"},                     // 15
            {"sword", "pvp"},                    // 16
            {"tick", "check", "done"},             // 17
            {"cross", "x", "no"},                  // 18
            {"clock", "time"},                  // 19
            {"skull", "dead", "rip"},              // 20
            {"wave", "hi", "hello"},              // 21
            {"food", "bread", "hungry"},           // 22
            {"pickaxe", "mine", "pick"}               // 23
    };

    /**
     * This is the number of icons, not the sheet capacity. Valid indices run from 0 to count() -
     * 1.
     */
    public static int count() {
        return NAMES.length;
    }

    /**
     * The icon for {@code name} (aliases included), or {@code -1} if we don't have it.
     * Unknown = left as literal text.
     */
    public static int indexOf(String name) {
        if (name == null || name.isEmpty()) return -1;
        // Only the input is lowercased, so every alias in NAMES must be written in lowercase.
        // Locale.ROOT keeps the result the same under any system locale. The first row that lists
        // an alias wins.
        String wanted = name.toLowerCase(Locale.ROOT);
        for (int i = 0; i < NAMES.length; i++) {
            for (String alias : NAMES[i]) {
                if (alias.equals(wanted)) return i;
            }
        }
        return -1;
    }

    /** The canonical name for {@code index}, for writing it back out as plain text. */
    public static String nameOf(int index) {
        // An out-of-range index gives "?" rather than throwing.
        return index >= 0 && index < NAMES.length ? NAMES[index][0] : "?";
    }

    /** Sheet pixel position of an icon, for drawing with a textured rect. */
    public static int cellX(int index) {
        // Icons are laid out row by row. Index 13 is column 13 % 6 = 1 and row 13 / 6 = 2, so it
        // sits at (16, 32).
        return (index % COLUMNS) * CELL;
    }

    public static int cellY(int index) {
        return (index / COLUMNS) * CELL;
    }

    public static String[] allNames() {
        String[] out = new String[NAMES.length];
        // Returns canonical names only, in sheet order, in a new array on each call.
        for (int i = 0; i < NAMES.length; i++) out[i] = NAMES[i][0];
        return out;
    }

    private EmojiSheet() {
    }
}
