package cloud.pellavan.text;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Discord-style inline formatting for chat messages:
 * <ul>
 *   <li>{@code &c} and friends: recolour the text that follows. Our colour codes
 *       are the minecraft colour codes like {@code &c} {@code &a} {@code &e} etc, in either case</li>
 *   <li>{@code :name:}: an emoji from {@link EmojiSheet}. Slack style</li>
 *   <li>{@code &&}: a literal ampersand, so users can never trap themselves</li>
 * </ul>
 */
public final class RichText {

    private static final char SECTION = '§';

    /**
     * Removes §-characters, which keeps a stray one from rendering as a hollow box.
     */
    public static String strip(String raw) {
        // Null comes back as null, and a string with no § comes back as the same instance.
        if (raw == null || raw.indexOf(SECTION) < 0) return raw;
        StringBuilder out = new StringBuilder(raw.length());
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c != SECTION) out.append(c);
        }
        return out.toString();
    }

    /**
     * One piece of a message: either a run of text in one colour, or an emoji.
     */
    public record Span(String text, int colour, int emoji) {

        public boolean isEmoji() {
            return emoji >= 0;
        }

        /**
         * Text spans use -1 for emoji. Emoji spans have empty text and colour 0, so check isEmoji
         * before using either.
         */
        static Span text(String text, int colour) {
            return new Span(text, colour, -1);
        }

        static Span emoji(int index) {
            return new Span("", 0, index);
        }
    }

    private static final Map<Character, Integer> COLOURS = new LinkedHashMap<>();

    static {
        COLOURS.put('0', 0xFF000000);
        COLOURS.put('1', 0xFF0000AA);
        COLOURS.put('2', 0xFF00AA00);
        COLOURS.put('3', 0xFF00AAAA);
        COLOURS.put('4', 0xFFAA0000);
        COLOURS.put('5', 0xFFAA00AA);
        COLOURS.put('6', 0xFFFFAA00);
        COLOURS.put('7', 0xFFAAAAAA);
        COLOURS.put('8', 0xFF555555);
        COLOURS.put('9', 0xFF5555FF);
        COLOURS.put('a', 0xFF55FF55);
        COLOURS.put('b', 0xFF55FFFF);
        COLOURS.put('c', 0xFFFF5555);
        COLOURS.put('d', 0xFFFF55FF);
        COLOURS.put('e', 0xFFFFFF55);
        COLOURS.put('f', 0xFFFFFFFF);
    }

    /** Is {@code c} a colour code (case-insensitive). */
    public static boolean isColourCode(char c) {
        // The code is lowercased first, so 'C' and 'c' both match. 'r' is not in the table, so
        // callers handle it as a reset.
        return COLOURS.containsKey(Character.toLowerCase(c));
    }

    /** ARGB colour for a code, or white if it isn't one. */
    public static int colourOf(char c) {
        return COLOURS.getOrDefault(Character.toLowerCase(c), 0xFFFFFFFF);
    }

    public static char[] colourCodes() {
        char[] out = new char[COLOURS.size()];
        int i = 0;
        for (char c : COLOURS.keySet()) out[i++] = c;
        return out;
    }

    /**
     * Parses one message into spans.
     *
     * <p>{@code &c} switches the colour for everything after it until the next
     * {@code &}-something, so {@code &cred &awords} renders as
     * <em>red</em>-then-<em>green</em>. No format codes and no emoji means a single span.
     *
     * <p>An emoji code that we don't recognise stays as literal text, so "::" or a
     * made-up name never swallows part of a message.
     *
     * @param raw    the message
     * @param defaultColour colour used before any {@code &} code
     */
    public static List<Span> parse(String raw, int defaultColour) {
        List<Span> spans = new ArrayList<>();
        if (raw == null || raw.isEmpty()) return spans;
        // § is stripped before scanning, so the index arithmetic below works on the cleaned
        // string.
        raw = strip(raw);

        StringBuilder current = new StringBuilder();
        int colour = defaultColour;

        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);

            // "&" plus a code = colour switch. "&&" = a literal "&" (so a
            // user can send an actual "&" without it being eaten). "&r" = back to default.
            if (c == '&' && i + 1 < raw.length()) {
                char next = raw.charAt(i + 1);
                if (next == '&') {
                    current.append('&');
                    i++;
                    continue;
                }
                if (next == 'r' || next == 'R') {
                    // Text before a switch is flushed in the old colour. Nothing is flushed when
                    // it is empty, so "&c&a" yields no empty span.
                    if (current.length() > 0) {
                        spans.add(Span.text(current.toString(), colour));
                        current.setLength(0);
                    }
                    colour = defaultColour;
                    i++;
                    continue;
                }
                if (isColourCode(next)) {
                    if (current.length() > 0) {
                        spans.add(Span.text(current.toString(), colour));
                        current.setLength(0);
                    }
                    colour = colourOf(next);
                    i++; // consume the colour code itself
                    continue;
                }
                // Not a recognised format code: leave "&" alone and keep going.
            }

            if (c == ':') {
                // If the name is unknown, only the opening colon is kept as text and scanning
                // resumes right after it. In ":foo:smile:", the second colon then opens ":smile:".
                int end = raw.indexOf(':', i + 1);
                // end > i + 1 rejects "::", and end - i <= 21 limits the name to 20 characters.
                // For ":smile:" at i = 0, end = 6 and the name has 5 characters.
                if (end > i + 1 && end - i <= 21) {
                    int emoji = EmojiSheet.indexOf(raw.substring(i + 1, end));
                    if (emoji >= 0) {
                        if (current.length() > 0) {
                            spans.add(Span.text(current.toString(), colour));
                            current.setLength(0);
                        }
                        spans.add(Span.emoji(emoji));
                        i = end; // end sits on the closing colon
                        continue;
                    }
                }
            }
            // This is reached by plain characters, by an '&' with no recognised code after it
            // (including one at the very end), and by a ':' that does not open a known emoji.
            current.append(c);
        }

        if (current.length() > 0) spans.add(Span.text(current.toString(), colour));
        return spans;
    }

    /**
     * The message as plain text, with emoji as their {@code :name:} code.
     * Colour codes are dropped.
     */
    public static String plain(String raw) {
        StringBuilder out = new StringBuilder();
        // The colour argument does not matter here, since only text and emoji are kept. "&&" comes
        // out as a single '&'.
        for (Span span : parse(raw, -1)) {
            out.append(span.isEmoji()
                    ? ":" + EmojiSheet.nameOf(span.emoji()) + ":"
                    : span.text());
        }
        return out.toString();
    }

    /**
     * Whether the text contains a colour code ({@code &&} escapes don't count).
     */
    public static boolean hasColour(String raw) {
        if (raw == null) return false;
        for (int i = 0; i + 1 < raw.length(); i++) {
            if (raw.charAt(i) != '&') continue;
            char next = raw.charAt(i + 1);
            // Skipping the escaped second '&' keeps "&&c" from counting as a colour code.
            if (next == '&') {
                i++;
                continue;
            }
            if (isColourCode(next) || next == 'r' || next == 'R') return true;
        }
        return false;
    }

    /**
     * Removes colour codes, keeping {@code &&} escapes and emoji codes as written.
     */
    public static String stripColour(String raw) {
        if (raw == null) return null;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == '&' && i + 1 < raw.length()) {
                char next = raw.charAt(i + 1);
                if (next == '&') {
                    // Escapes are written back doubled, so the result still parses to the same
                    // text.
                    out.append("&&");
                    i++;
                    continue;
                }
                if (isColourCode(next) || next == 'r' || next == 'R') {
                    i++;
                    continue;
                }
            }
            out.append(c);
        }
        return out.toString();
    }

    private RichText() {
    }
}
