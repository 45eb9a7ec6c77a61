package cloud.pellavan.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * The active colours and art. {@link #applyTheme} swaps the palette the
 * phone is drawn with, so the palette fields below are mutable for that
 * reason.
 */
public final class PhoneTheme {

	/** The size of the device. */
	public static final int DEVICE_W = 156;
	public static final int DEVICE_H = 238;

	/** The screen window - one fixed size for every theme. */
	public static final int SCREEN_X = 8;
	public static final int SCREEN_Y = 10;
	public static final int STATUS_H = 8;
	/** The window, for anything (the root wallpaper) covering it whole. */
	public static final int SCREEN_W = 140;
	public static final int SCREEN_H = 210;

	/* --- the palette, swapped wholesale by applyTheme; starts as End --- */

	public static int FRAME_COLOR = 0xFF3A2D50;
	public static int STATUS_BG = 0x44503C6E;
	public static int SCREEN_BG = 0xFF140C1F;
	public static int TEXT = 0xFFF2E8FF;
	public static int TEXT_DIM = 0xFFA995C4;
	public static int ACCENT = 0xFFB388FF;

	/** Every theme there is. */
	public enum Theme {
		/**
		 * Arguments run id, label, frame, statusBg, screenBg, text, textDim, accent, all ARGB;
		 * statusBg's 0x44 alpha makes the status bar translucent.
		 */
		MIDNIGHT("midnight", "Midnight", 0xFF404040, 0x44444444, 0xFF101418, 0xFFFFFFFF, 0xFFA0A0A0, 0xFF4FA3FF),
		END("end", "End", 0xFF3A2D50, 0x44503C6E, 0xFF140C1F, 0xFFF2E8FF, 0xFFA995C4, 0xFFB388FF),
		NETHER("nether", "Nether", 0xFF5A2418, 0x44702A1A, 0xFF1A0A07, 0xFFFFEDE2, 0xFFC49384, 0xFFFF7043),
		GROVE("grove", "Grove", 0xFF2C4A32, 0x44365A3C, 0xFF0A140D, 0xFFE9F6EA, 0xFF93B49A, 0xFF66BB6A),
		DEEP("deep", "Deep", 0xFF24384F, 0x4430506E, 0xFF070E18, 0xFFE4F0FF, 0xFF8AA3BE, 0xFF29B6F6),
		ROSE("rose", "Rose", 0xFF55303F, 0x446E3C4E, 0xFF190A11, 0xFFFFE9F1, 0xFFC08FA2, 0xFFFF6E9F);

		public final String id;
		public final String label;
		final int frame;
		final int statusBg;
		final int screenBg;
		final int text;
		final int textDim;
		final int accent;

		Theme(String id, String label, int frame, int statusBg, int screenBg, int text, int textDim, int accent) {
			this.id = id;
			this.label = label;
			this.frame = frame;
			this.statusBg = statusBg;
			this.screenBg = screenBg;
			this.text = text;
			this.textDim = textDim;
			this.accent = accent;
		}

		public static Theme of(String id) {
			for (Theme t : values()) if (t.id.equals(id)) return t;
			// A null or unknown id never matches, so it also lands on END.
			return END;
		}
	}

	private static Theme active = Theme.END;

	public static Theme activeTheme() {
		return active;
	}

	/**
	 * Apply a theme by id. An unknown id falls back to the default (End)
	 * rather than failing.
	 */
	public static void applyTheme(String id) {
		Theme t = Theme.of(id);
		// Skipping an unchanged theme relies on the palette fields already holding the active
		// theme's colours.
		if (t == active) return;
		active = t;
		FRAME_COLOR = t.frame;
		STATUS_BG = t.statusBg;
		SCREEN_BG = t.screenBg;
		TEXT = t.text;
		TEXT_DIM = t.textDim;
		ACCENT = t.accent;
	}

	/** The screen in an arbitrary alpha, for tints over the surface. */
	public static int screen(int alpha) {
		// alpha should be 0-255, since higher bits are shifted out. Example: screen(0x80) over
		// 0xFF140C1F gives 0x80140C1F.
		return (alpha << 24) | (SCREEN_BG & 0x00FFFFFF);
	}

	/** The screen colour lifted {@code lift} toward white, in {@code alpha}. */
	public static int lifted(int alpha, int lift) {
		// Each channel is capped at 255 so it can't carry into its neighbour. Example:
		// lifted(0xFF, 16) over 0xFF140C1F gives 0xFF241C2F.
		int r = Math.min(255, ((SCREEN_BG >> 16) & 0xFF) + lift);
		int g = Math.min(255, ((SCREEN_BG >> 8) & 0xFF) + lift);
		int b = Math.min(255, (SCREEN_BG & 0xFF) + lift);
		return (alpha << 24) | (r << 16) | (g << 8) | b;
	}

	/** The accent in an arbitrary alpha, for faint colour washes. */
	public static int accent(int alpha) {
		return (alpha << 24) | (ACCENT & 0x00FFFFFF);
	}

	/* The built-in wallpapers, each a texture under wallpapers/. */
	public static final String[] WALLPAPER_PRESETS = {
			"end", "nether", "deep", "grove", "dusk", "carbon"};

	public static ResourceLocation wallpaperPreset(String name) {
		// Any name yields a location, listed in WALLPAPER_PRESETS or not.
		return gui("wallpapers/" + name + ".png");
	}

	private static ResourceLocation gui(String path) {
		return ResourceLocation.fromNamespaceAndPath("pellavan", "textures/gui/" + path);
	}

	/* The artwork. */

	/** The shell sheet, drawn through {@link #frame}. */
	public static final ResourceLocation DEVICE = gui("device/device.png");
	public static final ResourceLocation HOME = gui("device/home.png");
	public static final ResourceLocation LEFT = gui("device/left.png");
	public static final ResourceLocation RIGHT = gui("device/right.png");
	public static final ResourceLocation QUIT = gui("device/quit.png");

	public static final ResourceLocation BATTERY = gui("device/battery.png");
	public static final ResourceLocation CONNECTION = gui("device/connection.png");
	public static final ResourceLocation CONNECTION_OFF = gui("device/connection_off.png");
	public static final ResourceLocation EYE = gui("device/eye.png");
	public static final ResourceLocation NOTIFICATION = gui("device/notification.png");

	/* The app icons. */
	public static final ResourceLocation APP_MESSAGES = gui("apps/appmessages.png");
	public static final ResourceLocation APP_PHOTOS = gui("apps/appphotos.png");
	public static final ResourceLocation APP_CONTACTS = gui("apps/appcontacts.png");
	public static final ResourceLocation APP_SETTINGS = gui("apps/appsettings.png");
	public static final ResourceLocation APP_CAMERA = gui("apps/appcamera.png");
	public static final ResourceLocation APP_SOCIAL = gui("apps/appboard.png");
	public static final ResourceLocation APP_CALLS = gui("apps/appchat.png");
	public static final ResourceLocation APP_ALERTS = gui("apps/appmail.png");
	public static final ResourceLocation APP_SNAKE = gui("apps/appsnake.png");
	public static final ResourceLocation APP_VERSUS = gui("apps/appversus.png");
	public static final ResourceLocation APP_MAP = gui("apps/appmap.png");
	public static final ResourceLocation APP_STYLE = gui("apps/appstyle.png");
	public static final ResourceLocation APP_MUSIC = gui("apps/appmusic.png");

	/**
	 * A whole texture stretched to {@code w}x{@code h}, tinted by
	 * {@code color} (-1 for no tint).
	 */
	public static void texture(GuiGraphics g, ResourceLocation tex, int x, int y, int w, int h, int texW, int texH, int color) {
		setColor(g, color);
		// u and v start at 0 and the region covers the whole texW x texH, so the full image is
		// scaled into w x h.
		g.blit(tex, x, y, w, h, 0f, 0f, texW, texH, texW, texH);
		clearColor(g);
	}

	/** A region of a larger sheet, stretched to exactly {@code w}x{@code h}. */
	public static void region(GuiGraphics g, ResourceLocation tex, int x, int y, int w, int h,
							  float u, float v, int rw, int rh, int texW, int texH, int color) {
		setColor(g, color);
		g.blit(tex, x, y, w, h, u, v, rw, rh, texW, texH);
		clearColor(g);
	}

	/**
	 * The shell, drawn whole: each quarter of the requested size comes from
	 * the matching corner of the 256x256 device sheet, tinted by
	 * {@code color}.
	 */
	public static void frame(GuiGraphics g, int x, int y, int w, int h, int color) {
		// Halves round down, so an odd size loses a pixel (157 wide draws 156). hw and hh must
		// stay at or under 256 so the right and bottom offsets don't go negative. Example: width
		// 156 gives hw 78, and the right quarters start at u 178.
		int hw = w / 2;
		int hh = h / 2;
		setColor(g, color);
		g.blit(DEVICE, x, y, hw, hh, 0f, 0f, hw, hh, 256, 256);
		g.blit(DEVICE, x + hw, y, hw, hh, 256f - hw, 0f, hw, hh, 256, 256);
		g.blit(DEVICE, x, y + hh, hw, hh, 0f, 256f - hh, hw, hh, 256, 256);
		g.blit(DEVICE, x + hw, y + hh, hw, hh, 256f - hw, 256f - hh, hw, hh, 256, 256);
		clearColor(g);
	}

	private static void setColor(GuiGraphics g, int color) {
		// -1 and 0xFFFFFFFF are the same int, so "no tint" skips the call; clearColor still resets
		// afterwards.
		if (color == 0xFFFFFFFF) return;
		// Alpha uses >>> so a high alpha byte doesn't come out negative.
		g.setColor(((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f,
				(color & 0xFF) / 255f, (color >>> 24) / 255f);
	}

	private static void clearColor(GuiGraphics g) {
		g.setColor(1f, 1f, 1f, 1f);
	}

	private PhoneTheme() { }
}
