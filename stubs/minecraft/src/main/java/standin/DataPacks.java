// The game's data-pack loading, for the stand-in server: reads every mod file's
// data/<namespace>/<folder>/<path>.json (tags, advancements; loot tables: ReloadableServerRegistries)
// in their plain JSON forms.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.fml.ModList;
import net.neoforged.neoforgespi.language.IModFileInfo;

public final class DataPacks {
    private DataPacks() {}

    /** Every data/<ns>/<folder>/<path>.json in the mod files, by ns:path. */
    public static Map<ResourceLocation, JsonElement> read(String folder) {
        Map<ResourceLocation, JsonElement> out = new LinkedHashMap<>();
        for (IModFileInfo info : ModList.get().getModFiles()) {
            Path data = info.getFile().findResource("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> files = Files.walk(data)) {
                for (Path file : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                    String rel = data.relativize(file).toString().replace('\\', '/');
                    String[] parts = rel.split("/", 2); // namespace, rest
                    if (parts.length == 2 && parts[1].startsWith(folder + "/")) {
                        String path = parts[1].substring(folder.length() + 1, parts[1].length() - 5);
                        // For tags, a later mod file with the same id replaces the earlier one
                        // whole, whereas the game merges the entries of every pack unless a file
                        // sets replace.
                        out.put(ResourceLocation.fromNamespaceAndPath(parts[0], path), JsonParser.parseString(Files.readString(file)));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out;
    }

    /** Binds every registry's tags from data/<ns>/tags/<registry>/<path>.json ("#ns:tag" entries included). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void bindTags() {
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            Map<ResourceLocation, JsonElement> defs = read("tags/" + registry.key().location().getPath());
            Map<TagKey, List> bound = new LinkedHashMap<>();
            for (ResourceLocation id : defs.keySet()) bound.put(TagKey.create((net.minecraft.resources.ResourceKey) registry.key(), id), members(registry, defs, id, new ArrayList<>()));
            ((MappedRegistry) registry).bindTags(bound);
        }
    }

    private static <T> List<T> members(Registry<T> registry, Map<ResourceLocation, JsonElement> defs, ResourceLocation tag, List<ResourceLocation> seen) {
        List<T> out = new ArrayList<>();
        if (seen.contains(tag) || !defs.containsKey(tag)) return out;
        seen.add(tag);
        for (JsonElement e : defs.get(tag).getAsJsonObject().getAsJsonArray("values")) {
            String ref = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
            if (ref.startsWith("#")) members(registry, defs, ResourceLocation.parse(ref.substring(1)), seen).forEach(v -> { if (!out.contains(v)) out.add(v); });
            else {
                T value = registry.get(ResourceLocation.parse(ref));
                // An id that is not in the registry is dropped without error and "required" is
                // never read, whereas the game fails a tag whose required entries are missing.
                if (value != null && !out.contains(value)) out.add(value);
            }
        }
        return out;
    }

    /** Advancements: their criteria (trigger and conditions) and requirements (by default each criterion). */
    public static Map<ResourceLocation, AdvancementHolder> advancements() {
        Map<ResourceLocation, AdvancementHolder> out = new LinkedHashMap<>();
        read("advancement").forEach((id, json) -> {
            Map<String, Criterion> criteria = new LinkedHashMap<>();
            json.getAsJsonObject().getAsJsonObject("criteria").entrySet().forEach(c -> criteria.put(c.getKey(),
                    new Criterion(ResourceLocation.parse(c.getValue().getAsJsonObject().get("trigger").getAsString()), c.getValue().getAsJsonObject().get("conditions"))));
            List<List<String>> requirements = new ArrayList<>();
            if (json.getAsJsonObject().has("requirements")) {
                for (JsonElement any : json.getAsJsonObject().getAsJsonArray("requirements")) requirements.add(any.getAsJsonArray().asList().stream().map(JsonElement::getAsString).toList());
            } else criteria.keySet().forEach(name -> requirements.add(List.of(name)));
            out.put(id, new AdvancementHolder(id, new Advancement(criteria, requirements)));
        });
        return out;
    }
}
