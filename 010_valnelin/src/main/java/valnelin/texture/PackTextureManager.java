package valnelin.texture;

import net.minecraft.resources.ResourceLocation;

public class PackTextureManager {
    public static ResourceLocation getPackTexture(ResourceLocation itemId) {
        String path = itemId.getPath(); // ej: "scarletandviolet/riped1"
        String[] parts = path.split("/");
        // A path without "/" falls back to the default pack texture.
        if (parts.length < 2) return ResourceLocation.fromNamespaceAndPath("valnelin", "texturas/sobres/default.png");

        String folder = parts[0];
        String fileName = parts[1];

        // Unificar "riped" con números: riped1, riped2, ... riped9 -> "riped"
        if (fileName.contains("riped")) {
            // Digits after each "riped" are stripped: "riped12" becomes "riped". Only the first
            // two segments are used here, unlike the branch below.
            String unifiedName = fileName.replaceAll("riped\\d+", "riped");
            return ResourceLocation.fromNamespaceAndPath("valnelin", "texturas/sobres/" + folder + "/" + unifiedName + ".png");
        }

        // Para todos los demás sobres, usamos el nombre tal cual exacto (ej: scarletandviolet/OnyxClash.png)
        return ResourceLocation.fromNamespaceAndPath("valnelin", "texturas/sobres/" + path + ".png");
    }
}
