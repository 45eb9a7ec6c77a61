/*
 * Lets the player report a post (when a photo id is given) or a player by pressing one of four
 * reason buttons. A press calls PhoneClient.report, shows "Sending..." and rebuilds the widgets.
 * The callback either puts the error text in the status line or switches to the sent view. The
 * sent flag decides both which widgets initApp builds and which text renderApp draws, and sending
 * keeps a second report from starting while one is in flight.
 */
package cloud.pellavan.client;

import cloud.pellavan.net.PhoneClient;

import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Report a photo or a player, picking a reason from a list. */
public class ReportScreen extends PhoneAppScreen {
    /**
     * The first string of each pair is the code passed to the report call, and the second is the
     * button label.
     */
    private static final String[][] REASONS = {
            {"spam", "Spam"}, {"harassment", "Harassment"},
            {"inappropriate", "Inappropriate"}, {"other", "Something else"}};

    private final String photoId;
    private final UUID playerUuid;
    private final String subject;
    private String status;
    private boolean sent;
    private boolean sending;

    public ReportScreen(Screen parent, String photoId, UUID playerUuid, String subject) {
        super(Component.literal("Report"), parent);
        this.photoId = photoId;
        this.playerUuid = playerUuid;
        this.subject = subject;
    }

    @Override
    protected void initApp() {
        if (sent) {
            addRenderableWidget(PhoneButton.of(Component.literal("Done"), b -> onBack(),
                    sx(20), sy(180), 100, 18));
            return;
        }
        int y = 48;
        for (String[] reason : REASONS) {
            // Each button's lambda captures its own reason code.
            String code = reason[0];
            addRenderableWidget(PhoneButton.of(Component.literal(reason[1]), b -> send(code),
                    sx(8), sy(y), 124, 18));
            y += 22;
        }
        // After the four reasons y has reached 136 (48 plus 4 × 22), so Cancel sits at 140.
        addRenderableWidget(PhoneButton.of(Component.literal("Cancel"), b -> onBack(),
                sx(8), sy(y + 4), 124, 16));
    }

    private void send(String reason) {
        // Presses that arrive while a request is pending are dropped, so a double click sends only
        // one report.
        if (sending) {
            return;
        }
        sending = true;
        status = "Sending...";
        rebuild();
        PhoneClient.report(photoId, playerUuid, reason, (ignored, error) -> {
            sending = false;
            if (error != null) {
                status = PhoneClient.describe(error);
            } else {
                // Setting sent before the rebuild makes initApp replace the reason list with the
                // single Done button.
                sent = true;
                status = null;
            }
            rebuild();
        });
    }

    private void rebuild() {
        clearWidgets();
        init();
    }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int cx = 70;
        if (sent) {
            g.drawCenteredString(font, "Report sent", sx(cx), sy(48), PhoneTheme.TEXT);
            String[] lines = {"Thanks - a moderator", "will take a look.", "", "Nothing is removed",
                    "automatically."};
            for (int i = 0; i < lines.length; i++) {
                g.drawCenteredString(font, lines[i], sx(cx), sy(68 + i * 11), PhoneTheme.TEXT_DIM);
            }
            return;
        }
        // A photo id selects the post wording. Without one, the screen reports a player.
        g.drawCenteredString(font, photoId != null ? "Report this post" : "Report player", sx(cx), sy(14),
                PhoneTheme.TEXT);
        if (subject != null) {
            g.drawCenteredString(font, font.plainSubstrByWidth(subject, 132), sx(cx), sy(26),
                    PhoneTheme.TEXT_DIM);
        }
        g.drawCenteredString(font, "Why?", sx(cx), sy(38), PhoneTheme.TEXT_DIM);
        if (status != null) {
            g.drawCenteredString(font, font.plainSubstrByWidth(status, 132), sx(cx), sy(180),
                    PhoneTheme.TEXT_DIM);
        }
    }
}
