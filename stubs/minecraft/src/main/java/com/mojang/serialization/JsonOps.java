// Stand-in for DataFixerUpper's JsonOps: the DynamicOps of Gson's JsonElement.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    protected JsonOps() {}

    @Override public JsonElement empty() { return JsonNull.INSTANCE; }

    @Override public JsonElement createNumeric(Number value) { return new JsonPrimitive(value); }

    @Override public JsonElement createString(String value) { return new JsonPrimitive(value); }

    @Override public JsonElement createBoolean(boolean value) { return new JsonPrimitive(value); }

    @Override public JsonElement createList(Stream<JsonElement> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    @Override public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
        return input.isJsonArray() ? DataResult.success(input.getAsJsonArray().asList().stream()) : DataResult.error(() -> "Not a list: " + input);
    }

    @Override public JsonElement createMap(Map<JsonElement, JsonElement> entries) {
        JsonObject object = new JsonObject();
        entries.forEach((k, v) -> object.add(k.getAsString(), v));
        return object;
    }

    /**
     * Booleans fail here, unlike DataFixerUpper's JsonOps, which reads true or false as 1 or 0.
     */
    @Override public DataResult<Number> getNumberValue(JsonElement input) {
        return input.isJsonPrimitive() && input.getAsJsonPrimitive().isNumber() ? DataResult.success(input.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
    }

    /**
     * Number primitives fail here too, unlike DataFixerUpper's JsonOps, which gives their text.
     */
    @Override public DataResult<String> getStringValue(JsonElement input) {
        return input.isJsonPrimitive() && input.getAsJsonPrimitive().isString() ? DataResult.success(input.getAsString()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override public DataResult<JsonElement> get(JsonElement input, String key) {
        JsonElement value = input.isJsonObject() ? input.getAsJsonObject().get(key) : null;
        return value != null ? DataResult.success(value) : DataResult.error(() -> "No key " + key + " in " + input);
    }

    @Override public DataResult<Stream<Pair<JsonElement, JsonElement>>> getMapValues(JsonElement input) {
        if (!input.isJsonObject()) return DataResult.error(() -> "Not an object: " + input);
        return DataResult.success(input.getAsJsonObject().entrySet().stream().map(e -> Pair.of(createString(e.getKey()), e.getValue())));
    }

    @SuppressWarnings("unchecked")
    @Override public <U> U convertTo(DynamicOps<U> out, JsonElement input) {
        if (out == this) return (U) input;
        if (input == null || input.isJsonNull()) return out.empty();
        if (input.isJsonArray()) return out.createList(input.getAsJsonArray().asList().stream().map(e -> convertTo(out, e)));
        if (input.isJsonObject()) {
            Map<U, U> map = new LinkedHashMap<>();
            input.getAsJsonObject().entrySet().forEach(e -> map.put(out.createString(e.getKey()), convertTo(out, e.getValue())));
            return out.createMap(map);
        }
        JsonPrimitive p = input.getAsJsonPrimitive();
        // Numbers pass on as Gson's Number unchanged, where DataFixerUpper's JsonOps first narrows
        // them to the smallest fitting type.
        return p.isBoolean() ? out.createBoolean(p.getAsBoolean()) : p.isNumber() ? out.createNumeric(p.getAsNumber()) : out.createString(p.getAsString());
    }
}
