/*
 * Runs the program once and prints a report. main loads through Host and ticks 20 times, recording
 * in loaded whether that threw. It then calls report for each mod ModLoading lists, prints each
 * mixin config's targets, and exits with status 1 on any failure. report gathers one list per kind
 * of registration from registries, the mod's record, the entity renderers and Network, and hands
 * each to line, which skips empty lists and folds large folders. Levels and commands need a
 * started server and are read only when this and every other mod loaded cleanly.
 */
package example;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;

import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import standin.Host;
import standin.ModLoading;
import standin.Network;
import standin.mixin.MixinAgent;

/**
 * The start: loads every mod on the class path through the stand-in loader, starts the integrated
 * server and client, ticks, and prints per mod what it registered (render layers too), then the
 * mixins applied and the screen shown at launch.
 * Exits 1 when a mod failed to load.
 */
public final class Main {
    private Main() {}

    public static void main(String[] args) {
        boolean loaded;
        // Loading or ticking may throw; the stack trace is printed instead of ending main, so the
        // report still runs for the mods that did load.
        try {
            Host.load();
            Host.tick(20);
            loaded = true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            loaded = false;
        }
        for (ModLoading.LoadedMod mod : ModLoading.mods()) report(mod);
        System.out.println("Mixin agent " + (MixinAgent.active() ? "active" : "NOT active (start with -javaagent:minecraft-stubs jar)"));
        for (Map.Entry<String, Map<String, List<String>>> config : MixinAgent.applied().entrySet()) {
            System.out.println("  mixin config " + config.getKey());
            // Each target is listed with the mixins applied to it, or "(none applied)".
            config.getValue().forEach((target, mixins) -> System.out.println("    " + target + " <- " + (mixins.isEmpty() ? "(none applied)" : String.join(", ", mixins))));
        }
        // The launch screen and the tick count need a started host, so they print only after a
        // clean load.
        if (loaded) System.out.println("Screen at launch: " + Host.launchScreen().getClass().getName());
        if (loaded) System.out.println("Server ticked " + Host.server().getTickCount() + " times; " + ModLoading.mods().size() + " mods loaded.");
        // Status 1 when loading threw or any mod recorded a failure; otherwise main returns
        // normally.
        if (!loaded || !ModLoading.failures().isEmpty()) {
            System.out.println("FAILED: " + ModLoading.failures());
            System.exit(1);
        }
    }

    private static void report(ModLoading.LoadedMod mod) {
        // The mod id is the namespace every registry lookup below filters by.
        String id = mod.modId();
        System.out.println("== " + id + " " + mod.container.getVersion() + (mod.errors.isEmpty() ? "" : "  FAILED: " + mod.errors));
        line("entry classes", mod.entryClasses);
        line("event subscribers", mod.subscribers);
        line("items", ids(BuiltInRegistries.ITEM, id));
        line("blocks", ids(BuiltInRegistries.BLOCK, id));
        line("block entities", ids(BuiltInRegistries.BLOCK_ENTITY_TYPE, id));
        line("menus", ids(BuiltInRegistries.MENU, id));
        line("custom stats", ids(BuiltInRegistries.CUSTOM_STAT, id));
        line("criterion triggers", ids(BuiltInRegistries.TRIGGER_TYPES, id));
        List<String> tabs = new ArrayList<>();
        // Tabs this mod registered, each with its item count; the next loop instead counts this
        // mod's items in every tab, other mods' tabs included.
        for (ResourceLocation tab : ids(BuiltInRegistries.CREATIVE_MODE_TAB, id)) {
            CreativeModeTab t = BuiltInRegistries.CREATIVE_MODE_TAB.get(tab);
            tabs.add(tab + " (" + t.getDisplayItems().size() + " items)");
        }
        line("creative tabs", tabs);
        List<String> entries = new ArrayList<>();
        for (ResourceLocation tab : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            long own = BuiltInRegistries.CREATIVE_MODE_TAB.get(tab).getDisplayItems().stream()
                    .filter(s -> id.equals(BuiltInRegistries.ITEM.getKey(s.getItem()).getNamespace())).count();
            if (own > 0) entries.add(tab + " (" + own + ")");
        }
        line("items in creative tabs", entries);
        List<String> others = new ArrayList<>();
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            // Skips the seven registries already reported so their ids are not printed twice; each
            // remaining one is named by its key's path, followed by this mod's ids.
            if (List.of(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK, BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.MENU, BuiltInRegistries.CUSTOM_STAT, BuiltInRegistries.TRIGGER_TYPES, BuiltInRegistries.CREATIVE_MODE_TAB).contains(registry)) continue;
            List<ResourceLocation> own = ids(registry, id);
            if (!own.isEmpty()) others.add(registry.key().location().getPath() + " " + own);
        }
        line("other registries", others);
        // getKey gives null for a type not in the registry, and the filter drops those before
        // checking the namespace.
        line("block entity renderers", BlockEntityRenderers.registered().keySet().stream().map(BuiltInRegistries.BLOCK_ENTITY_TYPE::getKey)
                .filter(k -> k != null && k.getNamespace().equals(id)).toList());
        line("packs", mod.packs);
        if (loaded(mod)) line("levels", Host.server().levelKeys().stream().map(k -> k.location()).filter(l -> l.getNamespace().equals(id)).toList());
        line("capabilities", mod.capabilities);
        List<String> commands = new ArrayList<>();
        if (mod.errors.isEmpty() && ModLoading.failures().isEmpty()) {
            // Each top-level command is credited to the mod whose code owner finds first under it.
            for (CommandNode<CommandSourceStack> node : Host.server().getCommands().getDispatcher().getRoot().getChildren()) {
                if (id.equals(owner(node))) commands.add("/" + node.getName());
            }
        }
        line("commands", commands);
        line("menu screens", mod.menuScreens.stream().map(BuiltInRegistries.MENU::getKey).toList());
        line("key mappings", mod.keyMappings.stream().map(k -> k.getName()).toList());
        List<String> layers = new ArrayList<>();
        // For each player skin renderer, the layers whose class belongs to this mod.
        Minecraft.getInstance().getEntityRenderDispatcher().getSkinMap().forEach((skin, renderer) -> {
            if (renderer instanceof LivingEntityRenderer<?, ?> living) for (Object layer : living.layers())
                if (id.equals(ModLoading.modOf(layer.getClass()))) layers.add(layer.getClass().getSimpleName() + " on " + skin + " players");
        });
        line("render layers", layers);
        // Each payload this mod registered, with the directions it may travel.
        line("payloads", Network.registrations().stream().filter(r -> r.modId().equals(id))
                .map(r -> r.id() + (r.toServer() ? " to server" : "") + (r.toClient() ? " to client" : "")).toList());
        System.out.println("  listeners: " + mod.modBusListeners() + " on the mod bus, " + mod.gameBusListeners() + " on the game bus");
    }

    private static boolean loaded(ModLoading.LoadedMod mod) { return mod.errors.isEmpty() && ModLoading.failures().isEmpty(); }

    /** The mod whose code runs the first command found under the node. */
    private static String owner(CommandNode<CommandSourceStack> node) {
        // Depth-first in child order: the first node that runs a command decides the owner, and
        // null means the search found none.
        if (node.getCommand() != null) return ModLoading.modOf(node.getCommand().getClass());
        for (CommandNode<CommandSourceStack> child : node.getChildren()) {
            String owner = owner(child);
            if (owner != null) return owner;
        }
        return null;
    }

    private static <T> List<ResourceLocation> ids(Registry<T> registry, String namespace) {
        // All keys of the registry in the given namespace, in the registry's key-set order.
        return registry.keySet().stream().filter(k -> k.getNamespace().equals(namespace)).toList();
    }

    /** One line per kind; ids sharing a folder that holds more than 20 are shown as "folder/* (count)". */
    private static void line(String what, List<?> values) {
        if (values.isEmpty()) return;
        Map<String, List<String>> byFolder = new LinkedHashMap<>();
        for (Object v : values) {
            String s = v.toString();
            // Values are grouped by the text before the last '/', and a value without '/' is its
            // own key. For example, 25 ids valnelin:mew151/cards/... share the key
            // "valnelin:mew151/cards". LinkedHashMap keeps the groups in first-seen order.
            byFolder.computeIfAbsent(s.contains("/") ? s.substring(0, s.lastIndexOf('/')) : s, k -> new ArrayList<>()).add(s);
        }
        List<String> shown = new ArrayList<>();
        int grouped = 0, folders = 0;
        for (Map.Entry<String, List<String>> folder : byFolder.entrySet()) {
            // Exactly 20 in a folder are still listed one by one.
            if (folder.getValue().size() > 20) {
                shown.add(folder.getKey() + "/* (" + folder.getValue().size() + ")");
                grouped += folder.getValue().size();
                folders++;
            } else shown.addAll(folder.getValue());
        }
        // For the 25 cards above, the header reads "(25, of them 25 in 1 folders of more than
        // 20)".
        System.out.println("  " + what + " (" + values.size() + (grouped > 0 ? ", of them " + grouped + " in " + folders + " folders of more than 20" : "") + "): " + String.join(", ", shown));
    }
}
