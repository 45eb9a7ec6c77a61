/*
 * Draws one slider row per grade control for the preset that PhoneSettings.visualsFor returns for
 * the current dimension, and lets a click or drag on a row set that value. A press picks the row
 * under the cursor and keeps it in dragging, so later moves keep editing that control even off its
 * row. Each move stores the new grade with setVisualsGradeLive, and release saves it with
 * setVisualsGrade. The bottom buttons reset the grade, pin or unpin the current look for this
 * dimension, and return to the parent screen.
 */
package cloud.pellavan.client;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Tune the Visuals grade with sliders rather than by typing numbers.
 */
public class VisualsScreen extends PhoneAppScreen {

    private static final int ROW_H = 20;
    private static final int TRACK_X = 6;
    private static final int TRACK_W = 128;

    private final Screen parent;
    /**
     * The control being dragged. It is set on a press over a row and cleared on every release;
     * null means no drag is in progress.
     */
    private VisualsGrade.Control dragging;

    public VisualsScreen(Screen parent) {
        super(Component.literal("Look"), parent);
        this.parent = parent;
    }

    /** The preset in effect for the dimension you are standing in. */
    private String preset() {
        return PhoneSettings.visualsFor(dimension());
    }

    private String dimension() {
        // Null while no level is loaded, and that null is passed to PhoneSettings as it is.
        return minecraft.level == null ? null : minecraft.level.dimension().location().toString();
    }

    @Override
    protected void initApp() {
        int bottom = 188;
        addRenderableWidget(PhoneButton.of(Component.literal("Reset"),
                b -> PhoneSettings.resetVisualsGrade(preset()), sx(4), sy(bottom), 44, 16));
        String dim = dimension();
        // Read once when the buttons are built, so the label and the click action share this
        // snapshot; rebuild() afterwards re-reads it so the next click does the opposite.
        boolean pinned = PhoneSettings.hasVisualsFor(dim);
        addRenderableWidget(PhoneButton.of(Component.literal(pinned ? "Unpin" : "Pin here"), b -> {
            PhoneSettings.setVisualsFor(dim, pinned ? null : PhoneSettings.visuals());
            rebuild();
        }, sx(50), sy(bottom), 52, 16));
        addRenderableWidget(PhoneButton.of(Component.literal("Back"),
                b -> minecraft.setScreen(parent), sx(104), sy(bottom), 32, 16));
    }

    /**
     * Drops every widget and runs init again so the pin button's label and action match the new
     * pin state.
     */
    private void rebuild() {
        clearWidgets();
        init();
    }

    private int rowY(int index) {
        // Rows start 22 down and sit ROW_H apart, so index 3 (temperature) starts at 22 + 3 * 20 =
        // 82.
        return 22 + index * ROW_H;
    }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        String preset = preset();
        // Nothing to tune when visuals are off and this dimension has no pinned look.
        if (!PhoneSettings.visualsEnabled() && !PhoneSettings.hasVisualsFor(dimension())) {
            g.drawCenteredString(font, "Visuals are off", sx(70), sy(48), PhoneTheme.TEXT_DIM);
            g.drawCenteredString(font, "Turn one on in Settings", sx(70), sy(60), PhoneTheme.TEXT_DIM);
            return;
        }

        g.drawCenteredString(font, PhoneSettings.visualsLabel() + (PhoneSettings.hasVisualsFor(dimension()) ? " (pinned)" : ""),
                sx(70), sy(10), PhoneTheme.TEXT);

        VisualsGrade grade = PhoneSettings.visualsGrade(preset);
        VisualsGrade.Control[] controls = VisualsGrade.Control.values();
        for (int i = 0; i < controls.length; i++) {
            VisualsGrade.Control control = controls[i];
            int y = rowY(i);
            // Clamped because a stored value can lie outside the control's range. Exposure 2.5
            // gives (2.5 - 0.5) / 1.5 = 1.33, which is drawn at 1.
            float fraction = Math.max(0f, Math.min(1f, control.fraction(grade)));

            g.drawString(font, control.label, sx(TRACK_X), sy(y), PhoneTheme.TEXT_DIM, false);
            String value = String.format(Locale.ROOT, "%.2f", grade.get(control));
            g.drawString(font, value, sx(TRACK_X + TRACK_W) - font.width(value), sy(y), PhoneTheme.TEXT, false);

            // Track and the filled portion, with a knob at the current value so
            // the position reads without needing to parse the number.
            int trackY = sy(y + 10);
            int x0 = sx(TRACK_X);
            int x1 = sx(TRACK_X + TRACK_W);
            g.fill(x0, trackY, x1, trackY + 2, 0xFF2A3038);
            // With fraction 0.5 the knob sits halfway between x0 and x1.
            int knob = x0 + (int) ((x1 - x0) * fraction);
            g.fill(x0, trackY, knob, trackY + 2, PhoneTheme.ACCENT);
            g.fill(knob - 1, trackY - 3, knob + 2, trackY + 5, PhoneTheme.TEXT);
        }
    }

    private VisualsGrade.Control controlAt(double mouseX, double mouseY) {
        VisualsGrade.Control[] controls = VisualsGrade.Control.values();
        for (int i = 0; i < controls.length; i++) {
            // The hit box starts at the label line and is ROW_H - 2 tall, so pressing the label
            // selects the control as well as pressing the track.
            if (hit(mouseX, mouseY, sx(TRACK_X), sy(rowY(i)), TRACK_W, ROW_H - 2)) {
                return controls[i];
            }
        }
        return null;
    }

    private void applyAt(VisualsGrade.Control control, double mouseX) {
        int x0 = sx(TRACK_X);
        int x1 = sx(TRACK_X + TRACK_W);
        // Math.max keeps the divisor at least 1. The fraction can fall outside 0..1 when the
        // cursor passes either end, and valueAt clamps it. Contrast at three quarters along
        // becomes 0.5 + 0.75 * 1.5 = 1.625.
        float fraction = (float) ((mouseX - x0) / Math.max(1, x1 - x0));
        String preset = preset();
        PhoneSettings.setVisualsGradeLive(preset,
                PhoneSettings.visualsGrade(preset).with(control, control.valueAt(fraction)));
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        VisualsGrade.Control control = controlAt(mouseX, mouseY);
        if (control != null) {
            dragging = control;
            applyAt(control, mouseX);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (dragging != null) {
            applyAt(dragging, mouseX);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // One disk write for the whole drag, not one per pixel of movement.
        if (dragging != null) {
            // Saves whatever grade the live updates left under the current preset.
            PhoneSettings.setVisualsGrade(preset(), PhoneSettings.visualsGrade(preset()));
        }
        dragging = null;
        return super.mouseReleased(mouseX, mouseY, button);
    }
}
