package valnelin.texture;

import net.minecraft.resources.ResourceLocation;

public class AlbumTextureManager {

    // Calcula la textura de portada según el nombre del álbum
    public static ResourceLocation getPortada(ResourceLocation id) {
        // replace drops every "album_" in the path, not only a leading one, and the id's namespace
        // is ignored.
        String path = id.getPath();
        // Quitamos el prefijo automáticamente
        String coleccion = path.replace("album_", "");

        // La ruta es una carpeta llamada igual que la colección
        String rutaCompleta = "textures/bloques/album/" + coleccion + "/portada.png";
        // Example: "album_aradiance" gives valnelin:textures/bloques/album/aradiance/portada.png.
        return ResourceLocation.fromNamespaceAndPath("valnelin", rutaCompleta);
    }

    public static ResourceLocation getHojas() {
        // Ruta global
        return ResourceLocation.fromNamespaceAndPath("valnelin", "textures/bloques/album/hojas.png");
    }

    public static ResourceLocation getTrasera() {
        // Ruta global
        return ResourceLocation.fromNamespaceAndPath("valnelin", "textures/bloques/album/parte_trasera.png");
    }
}
