package cloud.pellavan.client;

import cloud.pellavan.PellaVan;
import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneModels;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayInputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * The photo editor: live preview, filters to step through, and Save or
 * Post.
 *
 * <p><b>Re-encode from the source, always.</b> The original download is the
 * master; a filter never applies on top of a filter, so switching between
 * them never degrades anything. Filters are applied on the client
 * ({@link PhotoFilter}).
 */
public class PhotoEditScreen extends PhoneAppScreen {

	private final PhoneModels.FeedPost post;
	/** The untouched download, kept so every switch re-encodes from source. */
	private byte[] originalPng;
	private PhotoFilter filter = PhotoFilter.NONE;
	private ResourceLocation previewId;
	private int previewW;
	private int previewH;
	private String status = "Loading...";
	private boolean busy;

	public PhotoEditScreen(Screen parent, PhoneModels.FeedPost post) {
		super(Component.literal("Edit"), parent);
		this.post = post;
	}

	@Override
	protected void initApp() {
		int bottom = 170;
		addRenderableWidget(PhoneButton.of(Component.literal("< Filter"), b -> cycle(false),
				sx(4), sy(bottom), 64, 16));
		addRenderableWidget(PhoneButton.of(Component.literal("Filter >"), b -> cycle(true),
				sx(72), sy(bottom), 64, 16));
		addRenderableWidget(PhoneButton.of(Component.literal("Save"), b -> save(false),
				sx(4), sy(bottom + 18), 64, 16));
		addRenderableWidget(PhoneButton.of(Component.literal("Post"), b -> save(true),
				sx(72), sy(bottom + 18), 64, 16));
		// A repeat call re-adds the buttons but keeps the download already held instead of
		// fetching it again.
		if (originalPng != null) return;
		PhoneClient.runBulk(() -> PhoneApi.getBytes(post.url()), (bytes, error) -> {
			// The editor was left before the download arrived; a later open fetches again.
			if (minecraft == null || minecraft.screen != this) return;
			if (error != null) {
				status = PhoneClient.describe(error);
			} else {
				originalPng = bytes;
				status = null;
				refreshPreview();
			}
		});
	}

	private void cycle(boolean forward) {
		filter = forward ? filter.next() : filter.previous();
		refreshPreview();
	}

	/** Re-encode from the master. The preview texture is replaced, never
	 * mutated. */
	private void refreshPreview() {
		if (originalPng == null) return;
		// The same id is registered again below, so the old texture is released first.
		releasePreview();
		try (NativeImage image = NativeImage.read(new ByteArrayInputStream(originalPng))) {
			filter.apply(image);
			previewW = image.getWidth();
			previewH = image.getHeight();
			// The decoded image is closed when the try block ends; the DynamicTexture gets its own
			// copy.
			NativeImage owned = new NativeImage(previewW, previewH, false);
			owned.copyFrom(image);
			previewId = ResourceLocation.fromNamespaceAndPath(
					"pellavan", "edit_preview/" + post.id().toLowerCase());
			Minecraft.getInstance().getTextureManager().register(previewId, new DynamicTexture(owned));
		} catch (Exception e) {
			status = "Couldn't render the preview: " + e.getMessage();
			PellaVan.LOGGER.warn("PellaVan: preview failed", e);
		}
	}

	private void releasePreview() {
		if (previewId != null) {
			Minecraft.getInstance().getTextureManager().release(previewId);
			previewId = null;
		}
	}

	/** Save uploads the filtered photo to the player's photos; Post also
	 * shares it to the feed. Both are one filtered re-encoding of the master
	 * and keep the post's caption. */
	private void save(boolean share) {
		// Nothing to encode before the download arrives, and busy blocks a second upload while one
		// is running.
		if (originalPng == null || busy) return;
		busy = true;
		status = share ? "Posting..." : "Saving...";
		byte[] filtered;
		try (NativeImage image = NativeImage.read(new ByteArrayInputStream(originalPng))) {
			filter.apply(image);
			filtered = image.asByteArray();
		} catch (Exception e) {
			// busy is cleared on an encode failure so the user can try again.
			busy = false;
			status = "Couldn't encode the photo: " + e.getMessage();
			return;
		}
		PhoneClient.uploadPhoto(filtered, post.caption(), share, (id, error) -> {
			busy = false;
			status = error != null ? PhoneClient.describe(error)
					: share ? "Posted to the feed." : "Saved to your photos.";
		});
	}

	@Override
	protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		int areaTop = 10;
		// 210 - 10 - 58 = 142 high; the bottom 58 pixels hold the filter label, the status line
		// and the buttons at 170 and 188.
		int areaH = 210 - areaTop - 58;
		int areaW = 132;
		if (previewId == null) {
			g.drawCenteredString(font, status == null ? "Loading..." : status,
					sx(70), sy(areaTop + areaH / 2), PhoneTheme.TEXT_DIM);
			return;
		}
		// Fit inside without distortion. Example: a 640x480 photo scales by min(0.206, 0.296) to
		// 131x98, centred 22 pixels down.
		float scale = Math.min((float) areaW / previewW, (float) areaH / previewH);
		// max(1) keeps a tiny photo from collapsing to zero size.
		int w = Math.max(1, (int) (previewW * scale));
		int h = Math.max(1, (int) (previewH * scale));
		g.blit(previewId, sx(4 + (areaW - w) / 2), sy(areaTop + (areaH - h) / 2), w, h,
				0f, 0f, previewW, previewH, previewW, previewH);
		g.drawCenteredString(font, filter.label(), sx(70), sy(areaTop + areaH + 4), PhoneTheme.TEXT);
		if (status != null) {
			g.drawCenteredString(font, font.plainSubstrByWidth(status, 132),
					sx(70), sy(areaTop + areaH + 16), PhoneTheme.TEXT_DIM);
		}
	}

	@Override
	public void removed() {
		// The preview texture is released when leaving the editor so it isn't kept registered.
		releasePreview();
		super.removed();
	}
}
