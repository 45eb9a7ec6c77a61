// Stand-in for NeoForge's launcher applying mixins: a Java agent (-javaagent:minecraft-stubs.jar)
// that hands every mixin config named in a neoforge.mods.toml to the served Mixin library and
// passes each class through Mixin's transformer as it loads.
package standin.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.extensibility.IMixinConfig;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;
import standin.ModFiles;

public final class MixinAgent {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/", "standin/mixin/"};
    private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> false);
    private static boolean active;

    private MixinAgent() {}

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        System.setProperty("mixin.service", StandInMixinService.class.getName());
        MixinBootstrap.init();
        for (String config : ModFiles.mixinConfigs()) Mixins.addConfiguration(config);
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
     * For each mixin config: its target classes (loaded now, so their mixins apply) with the
     * mixins of that config applied to each.
     */
    public static Map<String, Map<String, List<String>>> applied() {
        Map<String, Map<String, List<String>>> report = new LinkedHashMap<>();
        for (Config config : Mixins.getConfigs()) {
            IMixinConfig mixinConfig = config.getConfig();
            Map<String, List<String>> targets = new LinkedHashMap<>();
            for (String target : mixinConfig.getTargets()) {
                String className = target.replace('/', '.');
                try {
                    Class.forName(className, false, ClassLoader.getSystemClassLoader());
                } catch (ClassNotFoundException | LinkageError e) {
                    targets.put(className, List.of("(target not loadable: " + e + ")"));
                    continue;
                }
                List<String> mixins = new ArrayList<>();
                for (IMixinInfo info : Mixins.getMixinsForClass(className)) {
                    if (info.getConfig() == mixinConfig) mixins.add(info.getClassName());
                }
                targets.put(className, mixins);
            }
            report.put(config.getName(), targets);
        }
        return report;
    }
}
