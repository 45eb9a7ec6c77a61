// Stand-in loader: one mod file (a jar or a classes folder holding a neoforge.mods.toml), as ModList's
// getModFiles lists it; resources are read in place (a jar through its zip file system).
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.locating.IModFile;

public record ModFile(Path root) implements IModFile, IModFileInfo {
    static ModFile of(Path element) {
        if (Files.isDirectory(element)) return new ModFile(element);
        try {
            return new ModFile(FileSystems.newFileSystem(element).getPath("/"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override public IModFile getFile() { return this; }

    @Override public Path findResource(String... pathName) { return root.resolve(String.join("/", pathName)); }
}
