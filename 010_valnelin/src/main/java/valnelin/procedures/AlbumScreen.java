package valnelin.procedures;

import valnelin.networking.PageChangePayload;
import valnelin.texture.CardTextureManager;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Album container screen with page buttons, card names under the first 18 slots, and a zoomable
 * preview of the hovered card.
 */
public class AlbumScreen extends AbstractContainerScreen<AlbumScreenHandler> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("valnelin", "textures/gui/album.png");
    private int paginaLocal = 0;
    private float zoomLevel = 1.0f; // Nivel de zoom base

    public AlbumScreen(AlbumScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title);
        this.imageWidth = 196;
        this.imageHeight = 222;
    }

    /**
     * Every wheel step changes the zoom, wherever the mouse is, before passing the event on.
     */
    @Override
    public boolean mouseScrolled(double mX, double mY, double sX, double sY) {
        // Ahora usamos tu método personalizado para ejecutar el zoom
        this.ejecutarZoom(sY);

        // Mantenemos el super para que la rueda siga sirviendo para otros sliders de Minecraft
        return super.mouseScrolled(mX, mY, sX, sY);
    }

    /**
     * The zoom moves in steps of 0.1 and is kept between 0.5 and 3.0. Repeated float additions can
     * leave values like 1.3000001.
     */
    private void ejecutarZoom(double dir) {
        if (dir > 0) {
            this.zoomLevel += 0.1f; // Zoom In
        } else if (dir < 0) {
            this.zoomLevel -= 0.1f; // Zoom Out
        }

        // Limitamos el zoom para que no sea invisible ni gigante
        this.zoomLevel = Mth.clamp(this.zoomLevel, 0.5f, 3.0f);
        System.out.println(">>> [DEBUG] ZOOM CAMBIADO A: " + this.zoomLevel);
    }

    @Override
    protected void init() {
        super.init();
        // The page number only changes while it is in range. Each change is sent to the server
        // right away.
        this.addRenderableWidget(Button.builder(Component.literal("<"), b -> {
            if (this.paginaLocal > 0) {
                this.paginaLocal--;
                PacketDistributor.sendToServer(new PageChangePayload(this.paginaLocal));
            }
        }).bounds(this.leftPos + 5, this.topPos + 5, 20, 20).build());

        this.addRenderableWidget(Button.builder(Component.literal(">"), b -> {
            // Hasta la última página del álbum
            if (this.paginaLocal < this.menu.getTotalPages() - 1) {
                this.paginaLocal++;
                PacketDistributor.sendToServer(new PageChangePayload(this.paginaLocal));
            }
        }).bounds(this.leftPos + this.imageWidth - 25, this.topPos + 5, 20, 20).build());
    }

    @Override
    protected void renderBg(GuiGraphics context, float delta, int mouseX, int mouseY) {
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;
        context.blit(TEXTURE, x, y, 0, 0, this.imageWidth, this.imageHeight);
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // Names and the zoomed card are drawn after super.render, so they appear above the slot
        // items.
        super.render(context, mouseX, mouseY, delta);

        // 1. Renderizar los nombres de los Pokémon en el grid
        for (int i = 0; i < 18; i++) {
            Slot slot = this.menu.getSlot(i);
            if (slot.hasItem()) {
                renderNombreItem(context, slot);
            }
        }

        // 2. Renderizar el zoom de carta si el ratón está sobre un slot con item
        if (this.hoveredSlot != null && this.hoveredSlot.hasItem() && this.hoveredSlot.index < 18) {
            renderZoomedCard(context, this.hoveredSlot.getItem());
        }

        renderTooltip(context, mouseX, mouseY);
    }

    private void renderZoomedCard(GuiGraphics context, ItemStack stack) {
        // 1. Identificamos el ID del objeto (ej: valnelin:mew151/cards/mew009)
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());

        // 2. Obtenemos la textura de la carta desde tu CardTextureManager
        ResourceLocation cardTexture = CardTextureManager.getTexture(itemId);

        // 3. Coordenadas de pantalla
        int x = this.leftPos;
        int y = this.topPos;

        // Cálculo del tamaño final
        int finalWidth = (int)(100 * this.zoomLevel);
        int finalHeight = (int)(140 * this.zoomLevel);

        context.pose().pushPose();

        // Mover la carta un poco hacia la izquierda del álbum
        context.pose().translate(x - finalWidth - 10, y, 900.0f);

        // Fondo para que no se mezcle con los colores del álbum
        context.fill(0, 0, finalWidth, finalHeight, 0xAA00FF00);

        // --- RENDERIZADO FORZADO ---
        // Para forzar el tamaño de una textura personalizada usamos este método de 9 argumentos:
        // blit(textura, x, y, u0, v0, anchoDestino, altoDestino, anchoTextura, altoTextura)

        try {
            // The texture size passed in equals the draw size, so UV 0 to 1 covers the whole
            // image, stretched to fit.
            context.blit(
                    cardTexture,
                    0, 0,           // Posición en la pantalla
                    0.0f, 0.0f,     // Coordenadas U,V en la imagen original (empezamos desde arriba-izquierda)
                    finalWidth,     // Ancho en pantalla
                    finalHeight,    // Alto en pantalla
                    finalWidth,     // Ancho de la textura (para que no haga scroll de imagen)
                    finalHeight     // Alto de la textura (para que se ajuste TODO)
            );
        } catch (Exception e) {}

        context.pose().popPose();
    }

    private void renderNombreItem(GuiGraphics context, Slot slot) {
        ItemStack stack = slot.getItem();
        String nombre = stack.getHoverName().getString();
        // Names over 10 characters are cut to 8 characters plus "..", so no label exceeds 10
        // characters.
        if (nombre.length() > 10) nombre = nombre.substring(0, 8) + "..";

        context.pose().pushPose();
        float escala = 0.5f;
        // Text is drawn at half size, so the screen positions below are divided by the scale to
        // land in the scaled space.
        context.pose().scale(escala, escala, 1.0f);

        // Centers the label on the slot's middle, slot.x + 9. A 40 px wide name shrinks to 20 px
        // and starts 10 px left of that point.
        int xPos = (int) ((this.leftPos + slot.x + 9 - (this.minecraft.font.width(nombre) * escala / 2)) / escala);
        // The label sits 18 px below the slot's top edge, just under the 16 px item.
        int yPos = (int) ((this.topPos + slot.y + 18) / escala);

        context.drawString(this.minecraft.font, nombre, xPos, yPos, 0xFFFFFF, true);
        context.pose().popPose();
    }
}
