// Stand-in for NeoForge's launcher applying mixins: a Java agent (-javaagent:minecraft-stubs.jar)
// that hands every mixin config named in a neoforge.mods.toml to the served Mixin library and
// passes each class through Mixin's transformer as it loads.
package standin.mixin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import org.objectweb.asm.ClassReader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.extensibility.IMixinConfig;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;
import org.spongepowered.asm.service.MixinService;
import standin.ModFiles;

public final class MixinAgent {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/", "standin/mixin/"};
    private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> false);
    private static final List<Config> CONFIGS = new ArrayList<>();
    private static final Set<String> GENERATED = ConcurrentHashMap.newKeySet();
    private static boolean active;

    private MixinAgent() {}

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        System.setProperty("mixin.service", StandInMixinService.class.getName());
        MixinBootstrap.init();
        for (String config : ModFiles.mixinConfigs()) Mixins.addConfiguration(config);
        CONFIGS.addAll(Mixins.getConfigs()); // Mixin empties its own set once it has read them
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        MixinEnvironment.getCurrentEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        IMixinTransformer transformer = ((StandInMixinService) MixinService.getService()).transformerFactory().createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || redefined != null || BUSY.get()) return null;
                for (String prefix : SKIPPED) if (name.startsWith(prefix)) return null;
                BUSY.set(true);
                try {
                    byte[] out = transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                    if (out == bytes) return null;
                    addGenerated(instrumentation, transformer, out);
                    return out;
                } catch (Throwable t) {
                    // The JVM would drop this silently and load the class unchanged.
                    System.err.println("[mixin] transforming " + name + " failed:");
                    t.printStackTrace();
                    throw t;
                } finally {
                    BUSY.set(false);
                }
            }
        });
        active = true;
    }

    /**
     * Mixin copies a mixin's own nested classes (e.g. a record) into new classes beside the target,
     * which a launcher's class loader asks the transformer for. Here they go into a jar appended to
     * the class path, found from the class names the transformed class refers to.
     */
    private static void addGenerated(Instrumentation instrumentation, IMixinTransformer transformer, byte[] transformed) {
        Map<String, byte[]> found = new LinkedHashMap<>();
        List<byte[]> scan = new ArrayList<>(List.of(transformed));
        while (!scan.isEmpty()) {
            ClassReader reader = new ClassReader(scan.removeLast());
            char[] buffer = new char[reader.getMaxStringLength()];
            for (int i = 1; i < reader.getItemCount(); i++) {
                int offset = reader.getItem(i);
                if (offset <= 0 || reader.readByte(offset - 1) != 7) continue; // CONSTANT_Class
                String name = reader.readUTF8(offset, buffer);
                if (name.indexOf('$') < 0 || !GENERATED.add(name)) continue;
                byte[] generated = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name.replace('/', '.'));
                if (generated == null) continue;
                found.put(name, generated);
                scan.add(generated);
            }
        }
        if (found.isEmpty()) return;
        try {
            Path jar = Files.createTempFile("mixin-generated", ".jar");
            jar.toFile().deleteOnExit();
            try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
                for (Map.Entry<String, byte[]> e : found.entrySet()) {
                    out.putNextEntry(new JarEntry(e.getKey() + ".class"));
                    out.write(e.getValue());
                }
            }
            instrumentation.appendToSystemClassLoaderSearch(new JarFile(jar.toFile()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Whether this JVM was started with the agent. */
    public static boolean active() { return active; }

    /**
     * For each mixin config: its target classes (loaded now, so their mixins apply) with the mixins
     * of that config merged into each, as the @MixinMerged marks on the loaded class tell.
     */
    public static Map<String, Map<String, List<String>>> applied() {
        Map<String, Map<String, List<String>>> report = new LinkedHashMap<>();
        for (Config config : CONFIGS) {
            IMixinConfig mixinConfig = config.getConfig();
            Map<String, List<String>> targets = new LinkedHashMap<>();
            for (String target : mixinConfig.getTargets()) {
                String className = target.replace('/', '.');
                Set<String> mixins = new TreeSet<>();
                try {
                    Class<?> type = Class.forName(className, false, ClassLoader.getSystemClassLoader());
                    for (Method m : type.getDeclaredMethods()) merged(m.getAnnotation(MixinMerged.class), mixinConfig, mixins);
                    for (Field f : type.getDeclaredFields()) merged(f.getAnnotation(MixinMerged.class), mixinConfig, mixins);
                } catch (ClassNotFoundException | LinkageError e) {
                    mixins.add("(target not loadable: " + e + ")");
                }
                targets.put(className, List.copyOf(mixins));
            }
            report.put(config.getName(), targets);
        }
        return report;
    }

    private static void merged(MixinMerged mark, IMixinConfig config, Set<String> into) {
        if (mark != null && mark.mixin().startsWith(config.getMixinPackage())) into.add(mark.mixin());
    }
}
