// Stand-in for Minecraft's RecipeManager: the data packs' recipes (data/<ns>/recipe/<path>.json, read by
// the serializer their "type" names; types nothing registers a serializer for are skipped).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    public void load(ResourceManager data) {
        recipes.clear();
        data.listResources("recipe", id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            ResourceLocation id = file.withPath(file.getPath().substring("recipe/".length(), file.getPath().length() - 5));
            JsonElement json = read(resource);
            ResourceLocation type = json.isJsonObject() && json.getAsJsonObject().has("type") ? ResourceLocation.tryParse(json.getAsJsonObject().get("type").getAsString()) : null;
            RecipeSerializer<?> serializer = type == null ? null : BuiltInRegistries.RECIPE_SERIALIZER.get(type);
            if (serializer == null) return;
            Recipe<?> recipe = serializer.codec().codec().parse(JsonOps.INSTANCE, json)
                    .getOrThrow();
            recipes.add(new RecipeHolder<>(id, recipe));
        });
    }

    private static JsonElement read(Resource resource) {
        try (InputStreamReader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The first recipe of the type that matches the input. */
    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return recipes.stream().filter(h -> h.value().getType() == type).map(h -> (RecipeHolder<T>) h)
                .filter(h -> h.value().matches(input, level)).findFirst();
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        return recipes.stream().filter(h -> h.value().getType() == type).map(h -> (RecipeHolder<T>) h).toList();
    }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) { return recipes.stream().filter(h -> h.id().equals(id)).findFirst(); }

    public Collection<RecipeHolder<?>> getRecipes() { return List.copyOf(recipes); }
}
