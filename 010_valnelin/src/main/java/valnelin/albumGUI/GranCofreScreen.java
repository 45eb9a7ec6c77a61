/*
 * Client screen for the album container. It draws a scaled album background, the player-inventory
 * strip from the vanilla chest texture, custom page arrows, and an enlarged, tilted preview of the
 * card under the cursor. Page state lives in the AlbumScreenHandler. Each frame the screen reads
 * getCurrentPage and getTotalPages, and it turns pages by sending inventory button ids 0 (back)
 * and 1 (forward) through the game mode. It plays a page-turn sound when it sees the page number
 * change. A 500 ms cooldown throttles arrow clicks, and two buttons above the panel scale the
 * preview between 0.4 and 2.5.
 */
package valnelin.albumGUI;

import valnelin.procedures.AlbumScreenHandler;
import valnelin.registros.ModTags;
import valnelin.texture.CardTextureManager;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class GranCofreScreen extends AbstractContainerScreen<AlbumScreenHandler> {

    /**
     * Millisecond timestamp of the last accepted arrow click; starting at 0 means the first click
     * always clears the cooldown.
     */
    private long lastPageChange = 0;
    private static final long PAGE_COOLDOWN = 500;
    private float pageAnimation = 0f;
    /**
     * Starts at 0, so opening the album on any other page plays the page sound on the first frame.
     */
    private int lastPage = 0;

    // --- ZOOM ---
    private float zoomLevel = 1.0f;

    private static final ResourceLocation TEXTURA_FONDO = ResourceLocation.fromNamespaceAndPath("valnelin", "textures/gui/album_background.png");
    private static final ResourceLocation TEXTURA_IZQUIERDA = ResourceLocation.fromNamespaceAndPath("valnelin","textures/gui/flechaizquierda.png");
    private static final ResourceLocation TEXTURA_DERECHA = ResourceLocation.fromNamespaceAndPath("valnelin","textures/gui/flechaderecha.png");

    private static final ResourceLocation INVENTORY_TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/gui/container/generic_54.png");
    /**
     * Vertical offset inside the panel where the inventory strip is drawn.
     */
    private static final int PLAYER_INV_Y = 89;

    public GranCofreScreen(AlbumScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title);
        this.imageWidth = 176;
        this.imageHeight = 200;
        this.inventoryLabelY = this.imageHeight + 6;
    }

    @Override
    protected void init() {
        super.init();
        titleLabelX = 8;
        titleLabelY = 6;

        int botonW = 20;
        int botonH = 20;
        int separacion = 4; // Espacio entre los botones + y -
        int centroX = this.leftPos + this.imageWidth / 2;
        // The buttons sit 22 px above the panel, 4 px apart around its center: with a center of
        // 200, "-" spans 178–198 and "+" spans 202–222.
        int botonesY = this.topPos - 22;

        // Botón de Zoom Out
        addRenderableWidget(Button.builder(Component.literal("-"), (button) -> {
            // Steps down by 0.2 and is clamped, so repeated presses stop at 0.4.
            zoomLevel = Math.max(zoomLevel - 0.2f, 0.4f);
        }).bounds(centroX - botonW - separacion / 2, botonesY, botonW, botonH).build());

        // Botón de Zoom In
        addRenderableWidget(Button.builder(Component.literal("+"), (button) -> {
            // Clamped at 2.5, which makes the largest preview 300x420 px.
            zoomLevel = Math.min(zoomLevel + 0.2f, 2.5f);
        }).bounds(centroX + separacion / 2, botonesY, botonW, botonH).build());
    }

    @Override
    protected void renderBg(GuiGraphics context, float delta, int mouseX, int mouseY) {
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        // With pageAnimation at 0 the factor is 1, so the background draws at its normal 176x200
        // size.
        float scale = 1.0f + (this.pageAnimation * 0.05f);
        int centerX = this.leftPos + this.imageWidth / 2;
        int centerY = this.topPos + this.imageHeight / 2;
        int drawW = (int) (this.imageWidth * scale);
        int drawH = (int) (this.imageHeight * scale);
        // Offsetting by half the scaled size keeps the background centered as the scale grows.
        int drawX = centerX - drawW / 2;
        int drawY = centerY - drawH / 2;
        // Samples the background from u=40, v=20 of a 256x256 sheet.
        context.blit(TEXTURA_FONDO, drawX, drawY, 40.0f, 20.0f, drawW, drawH, 256, 256);
        // Copies the 96 px strip starting at v=126 of generic_54, which holds the player inventory
        // rows, into place below the album.
        context.blit(INVENTORY_TEXTURE, this.leftPos, this.topPos + PLAYER_INV_Y, 0, 126, this.imageWidth, 96);
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        int currentPage = this.menu.getCurrentPage();
        // The sound follows the observed page value rather than the click, so it plays however the
        // page came to change.
        if (currentPage != this.lastPage) {
            if (this.minecraft != null && this.minecraft.player != null) {
                this.minecraft.player.playSound(SoundEvents.BOOK_PAGE_TURN, 1.0f, 1.0f);
            }
            this.lastPage = currentPage;
        }

        // The arrows, tooltip and card preview are drawn after super.render so they appear on top
        // of the container.
        super.render(context, mouseX, mouseY, delta);

        renderFlechasPersonalizadas(context, mouseX, mouseY);
        renderTooltip(context, mouseX, mouseY);

        // Runs for any occupied hovered slot; renderCardZoom itself skips items without the card
        // tag.
        if (this.hoveredSlot != null && this.hoveredSlot.hasItem()) {
            renderCardZoom(context, this.hoveredSlot.getItem());
        }
    }

    private void renderCardZoom(GuiGraphics context, ItemStack stack) {
        if (stack.is(ModTags.Items.CARTAS)) {

            ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
            // The preview texture is looked up by the item's registry id.
            ResourceLocation cardTexture = CardTextureManager.getTexture(itemId);

            int baseW = 120; // Tamaño base de la carta sin zoom
            int baseH = 168;
            // Width and height are truncated to int: zoom 1.6 gives 192x268, because 168*1.6 =
            // 268.8.
            int finalW = (int) (baseW * this.zoomLevel);
            int finalH = (int) (baseH * this.zoomLevel);

            // Centers the card 75 px left of the panel, outside the container, and at the panel's
            // vertical middle.
            int anchorX = this.leftPos - 75; // Posición en el eje X donde se centrará la carta
            int anchorY = this.topPos + this.imageHeight / 2; // Posición central en el eje Y

            // Calculamos la esquina superior izquierda (drawX/Y) para la rotación
            int drawX = anchorX - (finalW / 2);
            int drawY = anchorY - (finalH / 2);

            context.pose().pushPose();

            // Rotación alrededor del centro de la carta
            context.pose().translate(drawX, drawY, 500.0F);

            float anguloRotacion = 5.0f;

            // Moving to the card's center, rotating, then moving back makes the 5° tilt pivot on
            // the middle rather than the top-left corner; reordering these calls changes the
            // pivot.
            context.pose().translate(finalW / 2.0f, finalH / 2.0f, 0.0f);

            context.pose().mulPose(Axis.ZP.rotationDegrees(anguloRotacion));

            context.pose().translate(-finalW / 2.0f, -finalH / 2.0f, 0.0f);

            // The UV size equals the texture size, so the whole texture is stretched to finalW x
            // finalH.
            context.blit(cardTexture, 0, 0, 0.0f, 0.0f, finalW, finalH, finalW, finalH);

            Component nombre = stack.getHoverName();
            int anchoTexto = this.font.width(nombre);
            // The name is centered 8 px under the card inside the same pose, so it tilts with the
            // card.
            int xTexto = (finalW - anchoTexto) / 2;
            int yTexto = finalH + 8;
            // A translucent black box, padded by 2 px, sits behind the name.
            context.fill(xTexto - 2, yTexto - 2, xTexto + anchoTexto + 2, yTexto + 10, 0x88000000);
            context.drawString(this.font, nombre, xTexto, yTexto, 0xFFFFFF, true);

            // Popping restores the pose so later drawing is not shifted or rotated.
            context.pose().popPose();
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        long now = System.currentTimeMillis();
        // During the cooldown, clicks still reach super, so slots stay usable but the arrows are
        // ignored.
        if (now - lastPageChange < PAGE_COOLDOWN) return super.mouseClicked(mouseX, mouseY, button);
        int page = this.menu.getCurrentPage();
        // isHovering takes coordinates relative to leftPos/topPos; these rectangles match the
        // arrow positions drawn in renderFlechasPersonalizadas.
        if (page > 0 && isHovering(28, 75, 20, 20, mouseX, mouseY)) {
            lastPageChange = now;
            if (this.minecraft != null && this.minecraft.gameMode != null) {
                // The screen never changes the page itself; it only sends button id 0 for this
                // container and reads the new value back from the menu.
                this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, 0);
            }
            // The click is consumed even when no game mode is available to send it.
            return true;
        }
        // The last index is totalPages - 1, so with 3 pages the forward arrow works only on pages
        // 0 and 1.
        if (page < this.menu.getTotalPages() - 1 && isHovering(128, 75, 20, 20, mouseX, mouseY)) {
            lastPageChange = now;
            if (this.minecraft != null && this.minecraft.gameMode != null) {
                this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, 1);
            }
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void renderFlechasPersonalizadas(GuiGraphics context, int mouseX, int mouseY) {
        int page = this.menu.getCurrentPage();
        if (page > 0) {
            // A hovered arrow draws at full brightness; otherwise it is dimmed to 0.7.
            float brillo = isHovering(28, 75, 20, 20, mouseX, mouseY) ? 1.0f : 0.7f;
            RenderSystem.setShaderColor(brillo, brillo, brillo, 1.0f);
            context.blit(TEXTURA_IZQUIERDA, this.leftPos + 28, this.topPos + 75, 0.0f, 0.0f, 20, 20, 20, 20);
        }
        if (page < this.menu.getTotalPages() - 1) {
            float brillo = isHovering(128, 75, 20, 20, mouseX, mouseY) ? 1.0f : 0.7f;
            RenderSystem.setShaderColor(brillo, brillo, brillo, 1.0f);
            context.blit(TEXTURA_DERECHA, this.leftPos + 128, this.topPos + 75, 0.0f, 0.0f, 20, 20, 20, 20);
        }
        // Resetting the shader color keeps the tint from dimming later draws.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Draws no title or inventory labels.
     */
    @Override
    protected void renderLabels(GuiGraphics context, int mouseX, int mouseY) { }
}
