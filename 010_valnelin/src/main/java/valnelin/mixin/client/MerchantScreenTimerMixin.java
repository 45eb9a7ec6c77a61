package valnelin.mixin.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds a reset countdown and an enlarged card preview on top of the vanilla merchant screen, drawn
 * after the vanilla screen has finished rendering.
 */
@Mixin(MerchantScreen.class)
public abstract class MerchantScreenTimerMixin extends AbstractContainerScreen<MerchantMenu> {

    /**
     * Number of offer rows scrolled past, so row i on screen shows offer i + scrollOff.
     */
    @Shadow private int scrollOff;

    // Definimos la etiqueta específica para tus cartas
    @Unique
    private static final TagKey<Item> TAG_CARTAS = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("valnelin", "cartas"));

    public MerchantScreenTimerMixin(MerchantMenu handler, Inventory inventory, Component title) {
        super(handler, inventory, title);
    }

    /**
     * Draws the card about 6.5 times its normal size to the left of the merchant window, with its
     * name centered underneath.
     */
    @Unique
    private void renderCardZoom(GuiGraphics context, ItemStack stack) {
        if (stack.isEmpty()) return;

        // The outer push pairs with the pop at the end, so the Z lift below does not leak into
        // later drawing.
        context.pose().pushPose();

        // POSICIÓN: A la izquierda
        int zoomX = this.leftPos - 110;
        int zoomY = this.topPos + 10;

        // TAMAÑO: escala 6.5
        float scale = 6.5f;

        // --- LA CLAVE PARA QUE SE VEA ENCIMA ---
        // Este translate sube la matriz de dibujo 500 "capas" en el eje Z
        // Esto hace que dibuje por encima de la GUI del comerciante
        context.pose().translate(0, 0, 500.0f);

        // The inner push keeps the 6.5 scale on the card only. It is popped before the text, so
        // the name is drawn at normal size but still lifted in Z.
        context.pose().pushPose();
        context.pose().translate(zoomX, zoomY, 0);
        context.pose().scale(scale, scale, 1.0f);

        // Renderizamos la carta
        context.renderItem(stack, 0, 0);
        context.pose().popPose();

        // --- TEXTO Y FONDO ---
        Component nombre = stack.getHoverName();
        int anchoTexto = this.font.width(nombre);

        // A 16 px item at scale 6.5 is 104 px wide, so the card's center is zoomX + 52.
        int centroCartaX = zoomX + (int)((16 * scale) / 2);
        int xTexto = centroCartaX - anchoTexto / 2;
        // The name sits 5 px under the 104 px card, at zoomY + 109.
        int yTexto = zoomY + (int)(16 * scale) + 5;

        // Fondo negro semi-transparente para que el detalle se lea bien
        context.fill(xTexto - 2, yTexto - 2, xTexto + anchoTexto + 2, yTexto + 10, 0xAA000000);

        // Texto blanco con sombra
        context.drawString(this.font, nombre, xTexto, yTexto, 0xFFFFFF, true);

        context.pose().popPose();
    }

    /**
     * Runs on every frame after vanilla rendering, so the timer and zoom are drawn over the
     * screen.
     */
    @Inject(method = "render", at = @At("TAIL"))
    private void drawTimerAndZoom(GuiGraphics context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        MerchantOffers offers = this.menu.getOffers();
        // With no offers there are neither rows nor a timer to show.
        if (offers == null || offers.isEmpty()) return;

        // --- TIMER DE RECARGA (un día del juego) ---
        if (this.minecraft.level != null) {
            long worldTime = this.minecraft.level.getGameTime();
            // Ticks left until the next multiple of 24000 game ticks. For example, at game time
            // 30000 this gives 24000 - 6000 = 18000.
            long ticksRestantes = 24000L - (worldTime % 24000L);

            // At 20 ticks per second, 18000 ticks is 900 s, shown as "15:00". The largest value is
            // 1200 s, shown as "20:00".
            int totalSegundos = (int)(ticksRestantes / 20L);
            int minutos = (totalSegundos % 3600) / 60;
            int segundos = totalSegundos % 60;

            String textoTimer = String.format("Reset: %02d:%02d", minutos, segundos);
            context.drawString(this.font, textoTimer, (this.width - this.font.width(textoTimer)) / 2, this.topPos - 15, 0xFFFF55, true);
        }

        // --- SISTEMA DE ZOOM POR FILAS ---
        for (int i = 0; i < 7; i++) {
            // Only 7 rows are visible. Stop at the end of the list when fewer offers remain below
            // the scroll position.
            int tradeIndex = i + this.scrollOff;
            if (tradeIndex >= offers.size()) break;

            MerchantOffer offer = offers.get(tradeIndex);

            // Calculamos la caja de la FILA (X, Y, Ancho, Alto)
            int rowX = this.leftPos + 5;
            // Rows are 20 px apart and start 18 px below the window top. Both edges are inclusive,
            // so a boundary pixel falls in the upper row because of the return below.
            int rowY = this.topPos + 18 + (i * 20);
            int rowWidth = 88;
            int rowHeight = 20;

            // Detectamos si el ratón está sobre cualquier punto de la FILA
            if (mouseX >= rowX && mouseX <= rowX + rowWidth &&
                    mouseY >= rowY && mouseY <= rowY + rowHeight) {

                // Left of rowX + 30 shows the first cost, right of rowX + 50 shows the result, and
                // the gap in between shows nothing. The second cost is never previewed.
                ItemStack cartaAMostrar = ItemStack.EMPTY;

                // Determinamos qué carta mostrar según la parte de la fila donde estemos:
                if (mouseX < rowX + 30) {
                    // Dentro del primer slot de coste
                    cartaAMostrar = offer.getBaseCostA();
                } else if (mouseX > rowX + 50) {
                    // Dentro del slot de resultado (carta comprada)
                    cartaAMostrar = offer.getResult();
                }

                // Verificación de seguridad para cartas de cualquier set
                if (!cartaAMostrar.isEmpty()) {
                    // Accepts items in the valnelin:cartas tag, or any item whose string form
                    // contains "valnelin".
                    boolean esCartaValida = cartaAMostrar.is(TAG_CARTAS) ||
                            cartaAMostrar.getItem().toString().contains("valnelin");

                    if (esCartaValida) {
                        renderCardZoom(context, cartaAMostrar);
                        return;
                    }
                }
                // The hovered row has been handled, so other rows are not checked even when
                // nothing was drawn.
                return; // Si estamos en medio (la flecha), no hacemos nada
            }
        }
    }
}
