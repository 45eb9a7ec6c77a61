// Stand-in loader (NeoForge's FML part): finds the mods on the class path, builds one real event bus
// per mod, constructs the @Mod classes, registers the @EventBusSubscriber classes, fills ModList and
// posts the loading events in NeoForge's order. Runs as the integrated client (Dist.CLIENT).
package standin;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.saveddata.maps.MapDecorationTypes;
import net.neoforged.neoforge.event.AddPackFindersEvent;

import com.cobblemon.mod.common.CobblemonItems;
import io.github.classgraph.ClassGraph;
import io.github.classgraph.ClassInfo;
import io.github.classgraph.Resource;
import io.github.classgraph.ScanResult;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NewRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.tomlj.Toml;
import org.tomlj.TomlParseResult;
import org.tomlj.TomlTable;

public final class ModLoading {
    /** One mod from a neoforge.mods.toml: its container, entry and subscriber classes, key mappings and errors. */
    public static final class LoadedMod {
        public final ModContainer container;
        public final List<String> entryClasses = new ArrayList<>();
        public final List<String> subscribers = new ArrayList<>();
        public final List<KeyMapping> keyMappings = new ArrayList<>();
        public final List<String> capabilities = new ArrayList<>();
        /** The menu types the mod bound a screen to (RegisterMenuScreensEvent). */
        public final List<MenuType<?>> menuScreens = new ArrayList<>();
        /** The built-in packs the mod added (AddPackFindersEvent). */
        public final List<ResourceLocation> packs = new ArrayList<>();
        public final List<Throwable> errors = new ArrayList<>();
        final List<String> after = new ArrayList<>();

        LoadedMod(ModContainer container) { this.container = container; }

        public String modId() { return container.getModId(); }

        public int modBusListeners() { return CountingBus.MOD_BUS.getOrDefault(modId(), 0); }

        public int gameBusListeners() { return CountingBus.GAME_BUS.getOrDefault(modId(), 0); }
    }

    private static final Map<String, LoadedMod> MODS = new LinkedHashMap<>();
    /** The mod whose code the loader is running (game-bus listeners added now count for it). */
    static volatile String current;
    private static boolean loaded;
    private static final Map<URI, List<LoadedMod>> byElement = new HashMap<>();

    private ModLoading() {}

    public static Collection<LoadedMod> mods() { return MODS.values(); }

    /** "modid: error" for every mod that failed. */
    public static List<String> failures() {
        List<String> out = new ArrayList<>();
        for (LoadedMod m : MODS.values()) for (Throwable t : m.errors) out.add(m.modId() + ": " + t);
        return out;
    }

    /** Loads once; later calls do nothing. */
    static synchronized void load() {
        if (loaded) return;
        loaded = true;
        try (ScanResult scan = new ClassGraph().enableClassInfo().enableAnnotationInfo()
                .acceptClasspathElementsContainingResourcePath("META-INF/neoforge.mods.toml").scan()) {
            List<LoadedMod> found = new ArrayList<>();
            for (Resource file : scan.getResourcesWithPath("META-INF/neoforge.mods.toml")) {
                TomlParseResult toml = Toml.parse(file.getContentAsString());
                if (!byElement.containsKey(file.getClasspathElementURI())) ModList.get().addFile(ModFile.of(file.getClasspathElementFile().toPath()));
                for (TomlTable t : ModFiles.tables(toml, "mods")) {
                    String id = t.getString("modId");
                    IEventBus bus = new CountingBus(BusBuilder.builder().markerType(IModBusEvent.class).allowPerPhasePost().build(), id);
                    LoadedMod mod = new LoadedMod(new ModContainer(id, t.getString("version", () -> "0"), bus));
                    for (TomlTable dep : ModFiles.tables(toml, "dependencies." + id)) {
                        // Any ordering but BEFORE, NONE included, puts this mod after the
                        // dependency, and BEFORE adds no constraint at all, whereas NeoForge
                        // orders mods only on AFTER and BEFORE.
                        if (!"BEFORE".equals(dep.getString("ordering"))) mod.after.add(dep.getString("modId"));
                    }
                    found.add(mod);
                    byElement.computeIfAbsent(file.getClasspathElementURI(), k -> new ArrayList<>()).add(mod);
                }
            }
            // Dependencies first, as NeoForge sorts mods; otherwise class-path order.
            while (!found.isEmpty()) {
                // A dependency missing from the class path is ignored, and a cycle falls back to
                // the first remaining mod, whereas NeoForge stops loading with an error for a
                // missing required dependency or a cycle.
                LoadedMod next = found.stream().filter(m -> m.after.stream().noneMatch(d -> found.stream().anyMatch(o -> o != m && o.modId().equals(d))))
                        .findFirst().orElse(found.getFirst());
                found.remove(next);
                MODS.put(next.modId(), next);
                ModList.get().add(next.container);
            }
            Map<String, List<Class<?>>> entries = new HashMap<>();
            Map<String, List<Class<?>>> subscribers = new HashMap<>();
            for (ClassInfo info : scan.getClassesWithAnnotation(Mod.class)) {
                Class<?> type = classOf(info);
                Mod mod = type.getAnnotation(Mod.class);
                if (Arrays.asList(mod.dist()).contains(Dist.CLIENT)) entries.computeIfAbsent(mod.value(), k -> new ArrayList<>()).add(type);
            }
            for (ClassInfo info : scan.getClassesWithAnnotation(EventBusSubscriber.class)) {
                Class<?> type = classOf(info);
                EventBusSubscriber sub = type.getAnnotation(EventBusSubscriber.class);
                List<LoadedMod> inElement = byElement.getOrDefault(info.getClasspathElementURI(), List.of());
                String modId = !sub.modid().isEmpty() ? sub.modid() : inElement.isEmpty() ? "" : inElement.getFirst().modId();
                if (Arrays.asList(sub.value()).contains(Dist.CLIENT)) subscribers.computeIfAbsent(modId, k -> new ArrayList<>()).add(type);
            }
            for (String id : entries.keySet()) if (!MODS.containsKey(id)) throw new IllegalStateException("@Mod(\"" + id + "\") has no [[mods]] entry in a neoforge.mods.toml");
            for (LoadedMod mod : MODS.values()) construct(mod, entries.getOrDefault(mod.modId(), List.of()), subscribers.getOrDefault(mod.modId(), List.of()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        postEach(m -> new NewRegistryEvent());
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            registerVanilla(registry);
            postEach(m -> new RegisterEvent(registry.key(), registry));
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) ((MappedRegistry<?>) registry).freeze();
        postEach(m -> new RegisterCapabilitiesEvent(m.capabilities));
        // FMLCommonSetupEvent and FMLClientSetupEvent reach the mods one after another on this
        // thread, whereas NeoForge dispatches them to the mods in parallel.
        postEach(m -> new FMLCommonSetupEvent());
        postEach(m -> new RegisterPayloadHandlersEvent(m.modId()));
        postEach(m -> new FMLClientSetupEvent());
        postEach(m -> new RegisterKeyMappingsEvent(m.keyMappings));
        postEach(m -> new RegisterMenuScreensEvent(m.menuScreens));
        postEach(m -> new RegisterClientExtensionsEvent());
        postEach(m -> new EntityRenderersEvent.RegisterRenderers());
        Minecraft mc = Minecraft.getInstance();
        postEach(m -> new EntityRenderersEvent.RegisterLayerDefinitions(mc.getEntityModels().roots()));
        List<ModelResourceLocation> extraModels = new ArrayList<>();
        postEach(m -> new ModelEvent.RegisterAdditional(extraModels));
        extraModels.forEach(mc.getModelManager()::bake);
        postEach(m -> new EntityRenderersEvent.AddLayers(mc.getEntityRenderDispatcher().getSkinMap()));
        for (PackType type : PackType.values()) postEach(m -> new AddPackFindersEvent(type, m.packs));
        // Tab contents are built once here, with the vanilla feature flags, operator items shown
        // and an empty lookup, whereas the game rebuilds them from the world's enabled flags and
        // registries.
        buildCreativeTabs(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.VANILLA_SET, true, HolderLookup.Provider.EMPTY));
        current = null;
    }

    /** The mod whose jar (or classes folder) holds the class, or null. */
    public static String modOf(Class<?> type) {
        try {
            URI where = type.getProtectionDomain().getCodeSource().getLocation().toURI();
            List<LoadedMod> mods = byElement.get(where);
            return mods == null ? null : mods.getFirst().modId();
        } catch (Exception e) {
            return null;
        }
    }

    private static Class<?> classOf(ClassInfo info) {
        try {
            return Class.forName(info.getName(), false, ModLoading.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls the @Mod constructor with the arguments it declares, then registers the subscriber classes. */
    private static void construct(LoadedMod mod, List<Class<?>> entries, List<Class<?>> subscribers) {
        current = mod.modId();
        try {
            for (Class<?> entry : entries) {
                // The first declared constructor is used whatever its visibility, whereas NeoForge
                // requires the @Mod class to have exactly one public constructor.
                Constructor<?> constructor = entry.getDeclaredConstructors()[0];
                Object[] args = new Object[constructor.getParameterCount()];
                for (int i = 0; i < args.length; i++) {
                    Class<?> p = constructor.getParameterTypes()[i];
                    if (p == IEventBus.class) args[i] = mod.container.getEventBus();
                    else if (p == ModContainer.class) args[i] = mod.container;
                    else if (p == Dist.class) args[i] = Dist.CLIENT;
                    else throw new IllegalStateException(entry.getName() + ": a @Mod constructor cannot take " + p.getName());
                }
                constructor.setAccessible(true);
                constructor.newInstance(args);
                mod.entryClasses.add(entry.getName());
            }
            for (Class<?> sub : subscribers) {
                boolean modBus = sub.getAnnotation(EventBusSubscriber.class).bus() == EventBusSubscriber.Bus.MOD;
                (modBus ? mod.container.getEventBus() : NeoForge.EVENT_BUS).register(sub);
                mod.subscribers.add(sub.getName() + (modBus ? " (mod bus)" : " (game bus)"));
            }
        } catch (Throwable t) {
            mod.errors.add(unwrap(t));
        }
    }

    private static Throwable unwrap(Throwable t) {
        while ((t instanceof InvocationTargetException || t instanceof ExceptionInInitializerError) && t.getCause() != null) t = t.getCause();
        return t;
    }

    /** Posts a fresh event to each mod's bus in mod order; a mod that throws is marked failed. */
    static void postEach(Function<LoadedMod, Event> event) {
        for (LoadedMod mod : MODS.values()) {
            // A failed mod is only skipped in later events while the others go on, whereas
            // NeoForge stops loading after the phase in which any mod failed.
            if (!mod.errors.isEmpty()) continue;
            current = mod.modId();
            try {
                mod.container.getEventBus().post(event.apply(mod));
            } catch (Throwable t) {
                mod.errors.add(unwrap(t));
            }
        }
    }

    /** The game's own entries: each field of Blocks / Items / RecipeType under minecraft:<name> (CobblemonItems under cobblemon:), a tab for each CreativeModeTabs key, the recipe serializers. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void registerVanilla(Registry registry) {
        try {
            if (registry.key() == Registries.CREATIVE_MODE_TAB) {
                for (Field f : CreativeModeTabs.class.getFields()) {
                    ResourceKey<?> key = (ResourceKey<?>) f.get(null);
                    // Every game tab gets the top row, column 0 and a title, without the position,
                    // icon and items each tab has in the game.
                    registry.register(key.location(), new CreativeModeTab.Builder(CreativeModeTab.Row.TOP, 0)
                            .title(Component.translatable("itemGroup." + key.location().getPath())).build());
                }
            }
            if (registry.key() == Registries.RECIPE_SERIALIZER)
                registry.register(ResourceLocation.withDefaultNamespace("crafting_shapeless"), net.minecraft.world.item.crafting.RecipeSerializer.SHAPELESS_RECIPE);
            List<Class<?>> holders = registry.key() == Registries.BLOCK ? List.of(Blocks.class)
                    : registry.key() == Registries.ITEM ? List.of(Items.class, CobblemonItems.class)
                    : registry.key() == Registries.RECIPE_TYPE ? List.of(RecipeType.class) : registry.key() == Registries.ENTITY_TYPE ? List.of(EntityType.class)
                    : registry.key() == Registries.DATA_COMPONENT_TYPE ? List.of(DataComponents.class)
                    : registry.key() == Registries.MAP_DECORATION_TYPE ? List.of(MapDecorationTypes.class) : List.of();
            for (Class<?> holder : holders) {
                String namespace = holder == CobblemonItems.class ? "cobblemon" : ResourceLocation.DEFAULT_NAMESPACE;
                for (Field f : holder.getFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) continue;
                    Object value = f.get(null);
                    registry.register(ResourceLocation.fromNamespaceAndPath(namespace, f.getName().toLowerCase(Locale.ROOT)), value instanceof Holder<?> h ? h.value() : value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each tab's own items, then what the mods add through BuildCreativeModeTabContentsEvent. */
    public static void buildCreativeTabs(CreativeModeTab.ItemDisplayParameters parameters) {
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
            try {
                tab.buildContents(parameters);
            } catch (Throwable t) {
                LoadedMod owner = MODS.get(id.getNamespace());
                if (owner == null) throw t;
                owner.errors.add(t);
                continue;
            }
            ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, id);
            postEach(m -> new BuildCreativeModeTabContentsEvent(tab, key, parameters));
        }
    }
}
