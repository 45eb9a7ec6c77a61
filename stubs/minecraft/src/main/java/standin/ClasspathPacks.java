// Stand-in packs: the data/ (server) or assets/ (client) folders of every jar and classes folder on
// the class path, read as one ResourceManager (what the game's pack repository gives).
package standin;

import io.github.classgraph.ClassGraph;
import io.github.classgraph.ScanResult;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public final class ClasspathPacks implements ResourceManager {
    public static final ClasspathPacks DATA = new ClasspathPacks("data");
    public static final ClasspathPacks ASSETS = new ClasspathPacks("assets");
    private final String root;
    private Map<ResourceLocation, Resource> files;

    private ClasspathPacks(String root) { this.root = root; }

    private synchronized Map<ResourceLocation, Resource> files() {
        if (files == null) {
            files = new LinkedHashMap<>();
            try (ScanResult scan = new ClassGraph().acceptPaths(root).scan()) {
                scan.getAllResources().forEach(r -> {
                    String[] parts = r.getPath().split("/", 3);
                    ResourceLocation id = parts.length == 3 ? ResourceLocation.tryParse(parts[1] + ":" + parts[2]) : null;
                    // When several class-path elements hold the same id, the first one scanned is
                    // kept, whereas in the game the pack highest in the pack list supplies it.
                    if (id != null) files.putIfAbsent(id, new Resource(r.getURL()));
                });
            }
        }
        return files;
    }

    @Override public Optional<Resource> getResource(ResourceLocation id) { return Optional.ofNullable(files().get(id)); }

    @Override public Map<ResourceLocation, Resource> listResources(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new LinkedHashMap<>();
        files().forEach((id, r) -> {
            if (id.getPath().startsWith(folder + "/") && filter.test(id)) out.put(id, r);
        });
        return out;
    }
}
