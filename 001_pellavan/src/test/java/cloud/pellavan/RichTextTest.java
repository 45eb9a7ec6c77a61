/*
 * Checks one string holding a colour code, an emoji, a reset and a doubled ampersand through
 * parsing, plain text, width, wrapping and drawing.
 */
package cloud.pellavan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cloud.pellavan.client.RichTextRenderer;
import cloud.pellavan.text.RichText;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class RichTextTest {
    private static final int WHITE = 0xFFFFFFFF, RED = 0xFFFF5555;
    private static final String RAW = "&cHot :lit: &rtake &&care";

    @BeforeAll
    static void load() { Host.load(); }

    @Test
    void colourCodesAndEmojiAreParsedMeasuredWrappedAndDrawn() {
        Font font = Host.client().font; // 6 px a character here; an emoji advances 10 px
        assertEquals(List.of(new RichText.Span("Hot ", RED, -1), new RichText.Span("", 0, 11), new RichText.Span(" ", RED, -1),
                new RichText.Span("take &care", WHITE, -1)), RichText.parse(RAW, WHITE));
        assertEquals("Hot :fire: take &care", RichText.plain(RAW));
        // "Hot " is 4 x 6 = 24, the emoji 10, " " is 6 and "take &care" 10 x 6 = 60, for 100 in
        // all.
        assertEquals(24 + 10 + 6 + 60, RichTextRenderer.width(font, RAW));
        // At 50 px the raw text breaks at spaces, and each line keeps its own codes.
        assertEquals(List.of("&cHot :lit:", "&rtake", "&&care"), RichTextRenderer.wrap(font, RAW, 50));
        GuiGraphics g = new GuiGraphics();
        // The result is the start x of 100 plus the width of 100.
        assertEquals(100 + 100, RichTextRenderer.draw(g, font, RAW, 100, 0, WHITE));
        assertEquals(List.of("Hot ", " ", "take &care"), g.drawnText());
    }
}
