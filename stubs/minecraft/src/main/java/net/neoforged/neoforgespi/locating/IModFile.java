// Stand-in for NeoForge's IModFile: one mod jar (or classes folder) and the resources in it.
package net.neoforged.neoforgespi.locating;

import java.nio.file.Path;

public interface IModFile {
    /** The path of a resource inside the file (it may not exist). */
    Path findResource(String... pathName);
}
