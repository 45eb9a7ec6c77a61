// Stand-in loader (NeoForge's part): reads every META-INF/neoforge.mods.toml on the class path.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.tomlj.Toml;
import org.tomlj.TomlArray;
import org.tomlj.TomlParseResult;
import org.tomlj.TomlTable;

public final class ModFiles {
    private ModFiles() {}

    /** One parsed neoforge.mods.toml per jar or classes folder, in class-path order. */
    public static List<TomlParseResult> all() {
        List<TomlParseResult> files = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                try (InputStream in = url.openStream()) {
                    TomlParseResult toml = Toml.parse(in);
                    if (toml.hasErrors()) throw new IllegalStateException(url + ": " + toml.errors());
                    files.add(toml);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return files;
    }

    /** The tables of one [[name]] array of a file (empty when absent). */
    public static List<TomlTable> tables(TomlParseResult toml, String name) {
        TomlArray array = toml.getArray(name);
        List<TomlTable> tables = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) tables.add(array.getTable(i));
        return tables;
    }

    /** Every mixin config named by [[mixins]] config = "..." in any file. */
    public static List<String> mixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (TomlParseResult toml : all()) {
            for (TomlTable t : tables(toml, "mixins")) configs.add(t.getString("config"));
        }
        return configs;
    }
}
