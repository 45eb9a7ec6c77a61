package cloud.pellavan.client;

import net.minecraft.client.Minecraft;

/**
 * Hides the vanilla HUD (health, hotbar, crosshair...) by setting
 * {@code hideGui}, and puts it back exactly as it was found on restore.
 */
public final class HudHider {

	private static boolean hiding;
	private static boolean original;

	public static void hide() {
		// A second hide would record the already-hidden state as the original, and restore would
		// then leave the HUD off.
		if (hiding) {
			return;
		}
		original = isHidden();
		setHidden(true);
		hiding = true;
	}

	public static void restore() {
		// Without a matching hide this does nothing, so the player's own setting is left alone.
		if (!hiding) {
			return;
		}
		setHidden(original);
		hiding = false;
	}

	private static boolean isHidden() {
		return Minecraft.getInstance().options.hideGui;
	}

	private static void setHidden(boolean hidden) {
		Minecraft.getInstance().options.hideGui = hidden;
	}

	private HudHider() {
	}
}
