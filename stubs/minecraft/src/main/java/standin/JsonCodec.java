// Stand-in helper (no game counterpart): a Codec written as two functions over Gson's JsonElement;
// other DynamicOps go through JsonOps. Errors thrown by the functions become DataResult errors.
package standin;

import com.google.gson.JsonElement;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import java.util.function.Function;

/**
 * Encoding ignores the prefix, and decoding reports the whole input as consumed by returning
 * ops.empty() as the remainder.
 */
public record JsonCodec<A>(Function<A, JsonElement> writer, Function<JsonElement, A> reader) implements Codec<A> {
    @Override public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
        try {
            return DataResult.success(JsonOps.INSTANCE.convertTo(ops, writer.apply(input)));
        } catch (RuntimeException e) {
            return DataResult.error(() -> "Cannot encode " + input + ": " + e.getMessage());
        }
    }

    @Override public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
        try {
            return DataResult.success(Pair.of(reader.apply(ops.convertTo(JsonOps.INSTANCE, input)), ops.empty()));
        } catch (RuntimeException e) {
            return DataResult.error(() -> "Cannot decode " + input + ": " + e.getMessage());
        }
    }

    public static <A> JsonElement write(Codec<A> codec, A value) { return codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow(); }

    public static <A> A read(Codec<A> codec, JsonElement json) { return codec.parse(JsonOps.INSTANCE, json).getOrThrow(); }
}
