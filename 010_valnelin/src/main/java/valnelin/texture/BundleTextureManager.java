package valnelin.texture;

import net.minecraft.resources.ResourceLocation;

public class BundleTextureManager {

    // Calcula la textura leyendo el nombre del bloque (Ej: "bundle_aradiance" -> "aradiance")
    public static ResourceLocation getBundleTexture(ResourceLocation blockId, String cara) {
        String path = blockId.getPath();
        // Removes every "bundle_" occurrence, not just a prefix; the block's namespace is ignored.
        String coleccion = path.replace("bundle_", "");

        // cara becomes the file name exactly as given.
        String rutaCompleta = "textures/bloques/bundles/" + coleccion + "/" + cara + ".png";
        return ResourceLocation.fromNamespaceAndPath("valnelin", rutaCompleta);
    }
}
