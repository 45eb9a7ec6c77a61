package valnelin.texture;

import net.minecraft.resources.ResourceLocation;

public class CardTextureManager {
    public static ResourceLocation getTexture(ResourceLocation itemId) {
        String path = itemId.getPath();

        // Extraemos la colección y el nombre de la carta
        // Formato esperado del path: "colección/cards/nombre"
        if (path.contains("cards/")) {
            String[] partes = path.split("/");
            // The middle segment is never checked, so any path containing "cards/" with three or
            // more parts passes; segments after the third are ignored.
            if (partes.length >= 3) {
                String setName = partes[0];
                String cardName = partes[2];
                // Example: "aradiance/cards/pikachu" gives
                // valnelin:texturas/cards/aradiance/pikachu.png.
                return ResourceLocation.fromNamespaceAndPath("valnelin", "texturas/cards/" + setName + "/" + cardName + ".png");
            }
        }

        // Fallback para asegurar que cualquier ítem que pida este script vea algo
        return ResourceLocation.fromNamespaceAndPath("valnelin", "texturas/cards/default.png");
    }
}
