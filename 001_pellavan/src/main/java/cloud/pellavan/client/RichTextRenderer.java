package cloud.pellavan.client;

import cloud.pellavan.text.EmojiSheet;
import cloud.pellavan.text.RichText;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws text parsed by {@link RichText}: coloured spans, with emoji drawn
 * inline from the {@link cloud.pellavan.text.EmojiSheet} atlas.
 */
public final class RichTextRenderer {
    private static final ResourceLocation SHEET =
            ResourceLocation.fromNamespaceAndPath("pellavan", "textures/gui/emoji.png");
    /** Size emoji are drawn at. */
    private static final int EMOJI = 8;
    private static final int EMOJI_ADVANCE = EMOJI + 2;
    private static final int CACHE_MAX = 512;

    // Parsed spans and word wraps are cached on their exact inputs; the least
    // recently used entries are evicted once a cache grows past CACHE_MAX.
    private static final Map<String, List<RichText.Span>> PARSED = new LinkedHashMap<>(64, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, List<RichText.Span>> e) {
            return size() > CACHE_MAX;
        }
    };
    private static final Map<String, List<String>> WRAPPED = new LinkedHashMap<>(64, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, List<String>> e) {
            return size() > CACHE_MAX;
        }
    };

    private static List<RichText.Span> spans(String raw, int defaultColour) {
        String key = defaultColour + "\u0000" + raw;
        List<RichText.Span> cached = PARSED.get(key);
        if (cached == null) {
            cached = List.copyOf(RichText.parse(raw, defaultColour));
            PARSED.put(key, cached);
        }
        return cached;
    }

    /** Cache wipe for a font-metrics change (the parse is font-free; wraps are not). */
    public static void clearCaches() {
        PARSED.clear();
        WRAPPED.clear();
    }

    public static int width(Font font, String raw) {
        int w = 0;
        for (RichText.Span span : spans(raw, 0)) {
            w += span.isEmoji() ? EMOJI_ADVANCE : font.width(span.text());
        }
        return w;
    }

    /**
     * @param defaultColour applied to spans without a colour of their own
     * @param shadow        drawShadow for text spans
     * @param maxWidth      stop drawing glyphs past this many pixels (pass a
     *                      large value to disable)
     * @return the x after the last drawn span
     */
    public static int draw(GuiGraphics g, Font font, String raw, int x, int y,
                           int defaultColour, boolean shadow, int maxWidth) {
        int cursor = x;
        int limit = x + maxWidth;
        for (RichText.Span span : spans(raw, defaultColour)) {
            if (span.isEmoji()) {
                if (cursor + EMOJI > limit) break;
                // The 16 px atlas cell is drawn scaled down to EMOJI px.
                g.blit(SHEET, cursor + 1, y, EMOJI, EMOJI,
                        EmojiSheet.cellX(span.emoji()),
                        EmojiSheet.cellY(span.emoji()),
                        16, 16, 96, 64);
                cursor += EMOJI_ADVANCE;
            } else {
                String text = span.text();
                int remaining = limit - cursor;
                if (remaining <= 0) break;
                if (font.width(text) > remaining) {
                    text = font.plainSubstrByWidth(text, remaining);
                }
                g.drawString(font, text, cursor, y, span.colour(), shadow);
                cursor += font.width(text);
            }
        }
        return cursor;
    }

    public static int draw(GuiGraphics g, Font font, String raw, int x, int y, int colour) {
        return draw(g, font, raw, x, y, colour, false, Integer.MAX_VALUE / 2 - x);
    }

    /**
     * Wraps raw text to a pixel width for multi-line blocks. Measures with
     * {@link #width} so emoji take their real advance. Words wider than the
     * line are hard-broken.
     */
    public static java.util.List<String> wrap(Font font, String raw, int maxWidth) {
        if (raw == null || raw.isEmpty()) return java.util.List.of();
        String key = maxWidth + "\u0000" + raw;
        java.util.List<String> hit = WRAPPED.get(key);
        if (hit != null) return hit;
        java.util.List<String> lines = new java.util.ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : raw.split(" ")) {
            String candidate = line.length() == 0 ? word : line + " " + word;
            if (width(font, candidate) <= maxWidth) {
                line.setLength(0);
                line.append(candidate);
                continue;
            }
            if (line.length() > 0) {
                lines.add(line.toString());
                line.setLength(0);
            }
            // The word starts a fresh line; hard-break it while it alone is
            // too wide, keeping at least one character per piece.
            while (width(font, word) > maxWidth && word.length() > 1) {
                int cut = word.length();
                while (cut > 1 && width(font, word.substring(0, cut)) > maxWidth) cut--;
                lines.add(word.substring(0, cut));
                word = word.substring(cut);
            }
            line.append(word);
        }
        if (line.length() > 0) lines.add(line.toString());
        java.util.List<String> result = java.util.List.copyOf(lines);
        WRAPPED.put(key, result);
        return result;
    }

    private RichTextRenderer() {
    }
}
