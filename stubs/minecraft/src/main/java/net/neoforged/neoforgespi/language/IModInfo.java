// Stand-in for NeoForge's IModInfo: a mod's metadata (here only its version).
package net.neoforged.neoforgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

@FunctionalInterface
public interface IModInfo {
    ArtifactVersion getVersion();
}
