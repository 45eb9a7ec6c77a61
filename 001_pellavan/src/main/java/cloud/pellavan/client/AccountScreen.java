/*
 * Shows a name and password form that either signs in or creates an account, switched in place by
 * the second button. Typed text is mirrored into static drafts, so the clear-and-init rebuild done
 * on a mode switch, a submit or an error refills the boxes. Submitting checks the input locally,
 * marks the screen busy and sends a register or login request with one shared callback. That
 * callback either shows the described error or clears the drafts, asks for a contact refresh and
 * opens a new PhoneScreen.
 */
package cloud.pellavan.client;

import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneModels;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Sign-in and account creation; the requests themselves are done by
 * {@link PhoneClient}.
 */
public class AccountScreen extends PhoneAppScreen {

    /**
     * Name bounds used by submit; MAX_NAME also caps what the name box accepts.
     */
    private static final int MIN_NAME = 3;
    private static final int MAX_NAME = 16;
    /**
     * Enforced only when creating an account; signing in sends whatever password was typed, even
     * an empty one.
     */
    private static final int MIN_PASSWORD = 8;

    private EditBox username;
    private EditBox password;

    /** Whether the form is currently creating an account or signing in. */
    private boolean creating;
    /**
     * True while a request is out, so further submit clicks return at once; the request callback
     * clears it.
     */
    private boolean busy;
    /** Feedback under the form, persistent until it changes. */
    private String status;

    public AccountScreen(Screen parent, boolean creating) {
        super(Component.literal("Account"), parent);
        this.creating = creating;
    }

    @Override
    protected void initApp() {
        // y walks down the form in screen-local units that sx/sy translate: name box at 38,
        // password at 72, submit at 102, mode switch at 124.
        int y = 38;
        username = new EditBox(font, sx(6), sy(y), 128, 16, Component.literal("Name"));
        username.setMaxLength(MAX_NAME);
        // The draft is restored before the responder is attached, and from then on every edit is
        // copied back into carryName.
        username.setValue(carryName);
        username.setResponder(v -> carryName = v);
        addRenderableWidget(username);
        y += 34;

        password = new EditBox(font, sx(6), sy(y), 128, 16, Component.literal("Password"));
        password.setMaxLength(64);
        // Draws one asterisk per typed character; the real text stays in the box and in carryPass.
        password.setFormatter((text, offset) ->
                Component.literal("*".repeat(text.length())).getVisualOrderText());
        password.setValue(carryPass);
        password.setResponder(v -> carryPass = v);
        addRenderableWidget(password);
        y += 30;

        addRenderableWidget(PhoneButton.of(Component.literal(creating ? "Create account" : "Sign in"),
                b -> submit(), sx(6), sy(y), 128, 18));
        y += 22;
        addRenderableWidget(PhoneButton.of(Component.literal(creating ? "I already have one" : "Create an account"),
                b -> {
                    // Flip form mode; keep whatever the player has typed.
                    creating = !creating;
                    // Drops the old message so it does not show under the other mode.
                    status = null;
                    rebuild();
                }, sx(6), sy(y), 128, 16));
    }

    /** Drafts survive the rebuild that toggling the mode needs. */
    private static String carryName = "";
    private static String carryPass = "";

    /**
     * Removes every widget and runs init again, so labels follow the current mode and the boxes
     * refill from the drafts.
     */
    private void rebuild() {
        clearWidgets();
        init();
    }

    private void submit() {
        if (busy) return;
        // The name is trimmed before every check, so "  bob " is checked and sent as "bob"; the
        // password is used exactly as typed.
        String name = username.getValue().trim();
        String pass = password.getValue();
        if (name.length() < MIN_NAME || name.length() > MAX_NAME) {
            status = "Name needs " + MIN_NAME + "-" + MAX_NAME + " characters";
            return;
        }
        // "steve_01" passes, "steve-01" is rejected.
        if (!name.matches("[A-Za-z0-9_]+")) {
            status = "Letters, numbers and _ only";
            return;
        }
        if (creating && pass.length() < MIN_PASSWORD) {
            status = "Password needs " + MIN_PASSWORD + "+ characters";
            return;
        }
        busy = true;
        status = creating ? "Creating..." : "Signing in...";
        PhoneClient.Callback<PhoneModels.Profile> done = (profile, error) -> {
            // Cleared first so a failed request lets the player submit again.
            busy = false;
            if (error != null) {
                status = PhoneClient.describe(error);
                rebuild();
                return;
            }
            // Drafts are cleared only on success; a failed attempt keeps what was typed.
            carryName = "";
            carryPass = "";
            PhoneClient.refreshContacts((list, e) -> {
            });
            minecraft.setScreen(new PhoneScreen());
        };
        if (creating) {
            PhoneClient.registerLocal(name, pass, done);
        } else {
            PhoneClient.loginLocal(name, pass, done);
        }
        // Rebuilds right after handing off the request, with busy and the progress status already
        // set.
        rebuild();
    }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.drawCenteredString(font, creating ? "New phone account" : "Phone account",
                sx(70), sy(12), PhoneTheme.TEXT);

        g.drawString(font, "Name", sx(6), sy(28), PhoneTheme.TEXT_DIM, false);
        g.drawString(font, "Password", sx(6), sy(62), PhoneTheme.TEXT_DIM, false);

        // Preview of the display name the new account will get.
        if (creating) {
            // username is null until initApp has run, so an empty preview is used then.
            String typed = username == null ? "" : username.getValue().trim();
            // Typing "bob" previews "You'll appear as bob~", cut to 132 wide.
            String shown = typed.isEmpty() ? "" : "You'll appear as " + typed + "~";
            g.drawCenteredString(font, font.plainSubstrByWidth(shown, 132),
                    sx(70), sy(136), PhoneTheme.ACCENT);
        }

        if (status != null) {
            // Wrapped status lines start at 178 and step 9 down per line.
            int y = 178;
            for (FormattedCharSequence line : wrapStatus(status)) {
                g.drawCenteredString(font, line, sx(70), sy(y), PhoneTheme.TEXT_DIM);
                y += 9;
            }
        }
    }
}
