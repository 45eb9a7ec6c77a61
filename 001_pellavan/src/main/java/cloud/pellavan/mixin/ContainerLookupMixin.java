/*
 * Adds an item lookup side panel to container screens, in a 120-pixel strip at the right screen
 * edge. The panel shows only when the lookup setting is on and the strip clears the container by a
 * gap. Init builds a search box plus paging and back buttons and binds the box to InventoryLookup,
 * which holds the query, typing flag and page state that the render, click and key hooks share.
 * Each hook re-checks that the panel fits before acting. Closing the screen unbinds the search and
 * resets the lookup state.
 */
package cloud.pellavan.mixin;

import cloud.pellavan.client.InventoryLookup;
import cloud.pellavan.client.PhoneButton;
import cloud.pellavan.client.PhoneSettings;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractContainerScreen.class)
public abstract class ContainerLookupMixin {
	@Unique
	private static final int GAP = 8;

	@Shadow
	protected int imageWidth;

	@Unique
	private EditBox pellavan$search;

	/**
	 * Left edge of a 120-wide panel flush with the right screen edge, clamped to 0 on screens
	 * narrower than 120. Example: width 480 gives 360.
	 */
	@Unique
	private int pellavan$panelX() {
		return Math.max(0, ((AbstractContainerScreen<?>) (Object) this).width - 120);
	}

	@Unique
	private boolean pellavan$fits() {
		AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) (Object) this;
		if (!PhoneSettings.inventoryLookupEnabled()) {
			return false;
		}
		// The container is centered, so its right edge is half the screen width plus half the
		// image width. Example: width 480 and imageWidth 176 give 328; 360 >= 336, so the panel
		// shows. At width 400 the panel edge is 280, below 288 + 8, so it does not.
		int containerRight = screen.width / 2 + this.imageWidth / 2;
		return this.pellavan$panelX() >= containerRight + GAP;
	}

	@Inject(method = "init", at = @At("TAIL"))
	private void pellavan$addPanelWidgets(CallbackInfo ci) {
		// Clearing the field and the binding here keeps a search box from an earlier init of this
		// screen from being reused by later hooks.
		if (!this.pellavan$fits()) {
			this.pellavan$search = null;
			InventoryLookup.bindSearch(null, null);
			return;
		}
		AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) (Object) this;
		int x = this.pellavan$panelX();
		this.pellavan$search = new EditBox(Minecraft.getInstance().font,
				x + 6, 6, 108, 16, Component.literal("Search"));
		this.pellavan$search.setHint(Component.literal("Search"));
		this.pellavan$search.setBordered(false);
		this.pellavan$search.setTextColor(0xFFFFFF);
		this.pellavan$search.setMaxLength(48);
		// The responder is set before the stored query is restored, so setValue also pushes that
		// query back through setQuery.
		this.pellavan$search.setResponder(InventoryLookup::setQuery);
		this.pellavan$search.setValue(InventoryLookup.query());
		((ContainerScreenAccessor) screen).pellavan$add(this.pellavan$search);
		InventoryLookup.bindSearch(screen, this.pellavan$search);

		// The three buttons share one row 22 pixels above the bottom. The paging lambdas read
		// screen.height at click time, so they follow the current height.
		int buttonY = screen.height - 22;
		((ContainerScreenAccessor) screen).pellavan$add(
				PhoneButton.of(Component.literal("<"), b -> InventoryLookup.page(-1, 0, screen.height), x + 6, buttonY, 22, 16));
		((ContainerScreenAccessor) screen).pellavan$add(
				PhoneButton.of(Component.literal(">"), b -> InventoryLookup.page(1, 0, screen.height), x + 30, buttonY, 22, 16));
		((ContainerScreenAccessor) screen).pellavan$add(
				PhoneButton.of(Component.literal("Back"), b -> InventoryLookup.back(), x + 120 - 46, buttonY, 40, 16));
	}

	/**
	 * Runs after the screen's own render so the panel draws over it, and the tooltip is drawn
	 * last, above the panel.
	 */
	@Inject(method = "render", at = @At("TAIL"))
	private void pellavan$renderPanel(GuiGraphics g, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
		if (!this.pellavan$fits()) {
			return;
		}
		AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) (Object) this;
		Minecraft mc = Minecraft.getInstance();
		InventoryLookup.render(g, mc, mouseX, mouseY, this.pellavan$panelX(), 0, screen.height);
		InventoryLookup.renderTooltip(g, mc, mouseX, mouseY);
	}

	/**
	 * Runs before the screen's own click handling. Setting a return value cancels that handling,
	 * so slots underneath never see a click the panel used.
	 */
	@Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
	private void pellavan$click(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
		if (!this.pellavan$fits()) {
			return;
		}
		AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) (Object) this;
		// A click on the search area turns typing on and is forwarded to the edit box. Any other
		// click turns typing off, and it is consumed only when it falls in the panel and
		// InventoryLookup reports it as handled.
		if (InventoryLookup.handlesSearchClickAt(mouseX, mouseY, this.pellavan$panelX(), 0)) {
			InventoryLookup.setTyping(true);
			if (this.pellavan$search != null) {
				this.pellavan$search.mouseClicked(mouseX, mouseY, button);
			}
			cir.setReturnValue(true);
			return;
		}
		InventoryLookup.setTyping(false);
		if (!InventoryLookup.handlesClickAt(mouseX, mouseY, this.pellavan$panelX(), 0, screen.height)) {
			return;
		}
		if (InventoryLookup.click(Minecraft.getInstance(), mouseX, mouseY, this.pellavan$panelX(), 0, screen.height)) {
			cir.setReturnValue(true);
		}
	}

	/**
	 * While typing, keys go to the lookup first so they are not taken as inventory shortcuts. The
	 * early return keeps unhandled keys from reaching the lookup key check.
	 */
	@Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
	private void pellavan$key(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
		if (!this.pellavan$fits()) {
			return;
		}
		if (InventoryLookup.typing()) {
			if (InventoryLookup.handleKey(keyCode, scanCode, modifiers)) {
				cir.setReturnValue(true);
			}
			return;
		}
		// With no hovered slot the lookup key receives ItemStack.EMPTY rather than null.
		Slot slot = ((ContainerSlotAccessor) this).pellavan$hoveredSlot();
		if (InventoryLookup.handleLookupKey(Minecraft.getInstance(), keyCode, slot == null ? ItemStack.EMPTY : slot.getItem())) {
			cir.setReturnValue(true);
		}
	}

	/**
	 * Unbinding here drops the reference to this screen and its edit box once the screen is gone.
	 */
	@Inject(method = "removed", at = @At("TAIL"))
	private void pellavan$closed(CallbackInfo ci) {
		InventoryLookup.bindSearch(null, null);
		InventoryLookup.reset();
	}
}
