// Stand-in for Minecraft's NumberProviders: the number provider codec. A plain number is a constant,
// {"type":"minecraft:uniform"|"minecraft:constant",...} is typed, an untyped {"min","max"} is uniform.
package net.minecraft.world.level.storage.loot.providers.number;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import standin.JsonCodec;

public class NumberProviders {
    public static final Codec<NumberProvider> CODEC = new JsonCodec<>(NumberProviders::write, NumberProviders::read);

    private static JsonElement write(NumberProvider provider) {
        if (provider instanceof ConstantValue c) return new JsonPrimitive(c.value());
        // Only constant and uniform providers are coded here; the game's codec also covers other
        // kinds, such as binomial.
        if (!(provider instanceof UniformGenerator u)) throw new IllegalArgumentException("Unknown number provider " + provider);
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:uniform");
        json.add("min", write(u.min()));
        json.add("max", write(u.max()));
        return json;
    }

    private static NumberProvider read(JsonElement json) {
        if (json.isJsonPrimitive()) return ConstantValue.exactly(json.getAsFloat());
        JsonObject o = json.getAsJsonObject();
        String type = o.has("type") ? o.get("type").getAsString() : "minecraft:uniform";
        return switch (type) {
            case "minecraft:constant", "constant" -> ConstantValue.exactly(o.get("value").getAsFloat());
            case "minecraft:uniform", "uniform" -> new UniformGenerator(read(o.get("min")), read(o.get("max")));
            default -> throw new IllegalArgumentException("Unknown number provider type " + type);
        };
    }
}
