package cloud.pellavan.client;

/**
 * Tunable colour adjustment for the Visuals app: a handful of values rather
 * than filter names.
 *
 * <p>Immutable; edits produce a new instance via {@link #with}.
 *
 * @param exposure    brightness multiplier. 1 unchanged, below 1 darkens, above lifts.
 * @param contrast    spread around mid grey. 1 unchanged, below flattens, above crushes/blows.
 * @param saturation  colour intensity. 1 unchanged, 0 greyscale, above boosts.
 * @param temperature warm/cool push. 0 neutral; positive towards orange, negative towards blue.
 * @param bloom       glow on bright areas. 0 off.
 * @param vignette    edge darkening. 0 off.
 * @param grain       film grain amount. 0 off.
 */
public record VisualsGrade(
        float exposure,
        float contrast,
        float saturation,
        float temperature,
        float bloom,
        float vignette,
        float grain) {

    /** Starting values for each preset. */
    public static VisualsGrade defaults(String preset) {
        // A null preset is treated as "off".
        return switch (preset == null ? "off" : preset) {
            case "cinematic" -> new VisualsGrade(1.02f, 1.10f, 0.92f, 0.04f, 0.35f, 0.45f, 0.020f);
            case "warm" -> new VisualsGrade(1.03f, 1.04f, 1.05f, 0.12f, 0.40f, 0.28f, 0.008f);
            case "vivid" -> new VisualsGrade(1.05f, 1.06f, 1.28f, 0.00f, 0.30f, 0.20f, 0.000f);
            // High contrast, greyscale.
            case "noir" -> new VisualsGrade(1.00f, 1.25f, 0.00f, 0.00f, 0.25f, 0.60f, 0.035f);
            // "off" and anything unrecognised: no effect at all.
            default -> new VisualsGrade(1f, 1f, 1f, 0f, 0f, 0f, 0f);
        };
    }

    /** Identifies one tunable so the UI can iterate rather than hard-code seven widgets. */
    public enum Control {
        /**
         * Slider bounds. Every preset default lies inside them, but decode accepts values outside
         * them.
         */
        EXPOSURE("Exposure", 0.5f, 2.0f),
        CONTRAST("Contrast", 0.5f, 2.0f),
        SATURATION("Saturation", 0f, 2f),
        TEMPERATURE("Temperature", -0.3f, 0.3f),
        BLOOM("Bloom", 0f, 1f),
        VIGNETTE("Vignette", 0f, 1f),
        GRAIN("Grain", 0f, 0.1f);

        public final String label;
        public final float min;
        public final float max;

        Control(String label, float min, float max) {
            this.label = label;
            this.min = min;
            this.max = max;
        }

        /** Where this control's current value sits along a 0..1 slider. */
        public float fraction(VisualsGrade grade) {
            // Can fall outside 0..1 for an out-of-range value. Example: exposure 1.25 gives (1.25
            // - 0.5) / 1.5 = 0.5.
            return (grade.get(this) - min) / (max - min);
        }

        /** The value a 0..1 slider position maps to. */
        public float valueAt(float fraction) {
            // The input is clamped, so dragging past either end pins at min or max. Example:
            // temperature at 0.5 gives -0.3 + 0.5 * 0.6 = 0.
            return min + Math.max(0f, Math.min(1f, fraction)) * (max - min);
        }
    }

    public float get(Control control) {
        return switch (control) {
            case EXPOSURE -> exposure;
            case CONTRAST -> contrast;
            case SATURATION -> saturation;
            case TEMPERATURE -> temperature;
            case BLOOM -> bloom;
            case VIGNETTE -> vignette;
            case GRAIN -> grain;
        };
    }

    /** A copy with one value changed - the grade stays a pure value type. */
    public VisualsGrade with(Control control, float value) {
        return switch (control) {
            case EXPOSURE -> new VisualsGrade(value, contrast, saturation, temperature, bloom, vignette, grain);
            case CONTRAST -> new VisualsGrade(exposure, value, saturation, temperature, bloom, vignette, grain);
            case SATURATION -> new VisualsGrade(exposure, contrast, value, temperature, bloom, vignette, grain);
            case TEMPERATURE -> new VisualsGrade(exposure, contrast, saturation, value, bloom, vignette, grain);
            case BLOOM -> new VisualsGrade(exposure, contrast, saturation, temperature, value, vignette, grain);
            case VIGNETTE -> new VisualsGrade(exposure, contrast, saturation, temperature, bloom, value, grain);
            case GRAIN -> new VisualsGrade(exposure, contrast, saturation, temperature, bloom, vignette, value);
        };
    }

    /** A single line for config storage; {@link #decode} is the inverse. */
    public String encode() {
        // Float.toString always uses '.', never ',', and its output (including NaN, Infinity and
        // 1.0E-5 forms) is read back by parseFloat, so the line splits and parses back exactly.
        return exposure + "," + contrast + "," + saturation + "," + temperature + "," + bloom + "," + vignette
                + "," + grain;
    }

    /**
     * Parses {@link #encode}'s output. Never throws on a bad line and gives
     * back the preset defaults instead.
     */
    public static VisualsGrade decode(String line, String preset) {
        if (line == null || line.isBlank()) {
            return defaults(preset);
        }
        // split drops trailing empty strings, so "1,1,,,,," has one part and falls back to
        // defaults.
        String[] parts = line.split(",");
        if (parts.length != 7) {
            return defaults(preset);
        }
        try {
            // No range check here; any parseable float is kept.
            return new VisualsGrade(
                    Float.parseFloat(parts[0]), Float.parseFloat(parts[1]), Float.parseFloat(parts[2]),
                    Float.parseFloat(parts[3]), Float.parseFloat(parts[4]), Float.parseFloat(parts[5]),
                    Float.parseFloat(parts[6]));
        } catch (NumberFormatException e) {
            return defaults(preset);
        }
    }
}
