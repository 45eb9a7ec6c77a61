// Stand-in for NeoForge's launcher applying mixins: a Java agent (-javaagent:minecraft-stubs.jar)
// that hands every mixin config named in a neoforge.mods.toml to the served Mixin library and
// passes each class through Mixin's transformer as it loads.
package standin.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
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
                    return out == bytes ? null : out;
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
