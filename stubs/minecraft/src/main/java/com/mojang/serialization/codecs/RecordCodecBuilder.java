// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a record's codec from its fields
// (instance.group(field.forGetter(getter), ...).apply(instance, constructor)).
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function5;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, Built<O>> builder) { return builder.apply(new Instance<>()).codec; }

    public static <O> Codec<O> create(Function<Instance<O>, Built<O>> builder) { return mapCodec(builder).codec(); }

    /** The finished record codec (what apply gives back). */
    public static final class Built<O> {
        final MapCodec<O> codec;

        Built(MapCodec<O> codec) { this.codec = codec; }
    }

    public static final class Instance<O> {
        /**
         * Only groups of two and of five fields are stood in, where DataFixerUpper's Instance
         * offers group for one up to sixteen fields.
         */
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) { return new P2<>(a, b); }

        public <A, B, C, D, E> P5<O, A, B, C, D, E> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
            return new P5<>(a, b, c, d, e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <O> Built<O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> make) {
        return new Built<>(new MapCodec<O>() {
            @Override public <T> DataResult<O> decode(DynamicOps<T> ops, T map) {
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    DataResult<?> r = fields.get(i).codec.decode(ops, map);
                    // Decoding stops at the first failing field and returns only its error, where
                    // DataFixerUpper's builder goes on and joins the errors of all fields.
                    if (r.isError()) return (DataResult<O>) r;
                    values[i] = r.getOrThrow();
                }
                return DataResult.success(make.apply(values));
            }

            @Override public <T> DataResult<Map<T, T>> encode(O value, DynamicOps<T> ops, Map<T, T> into) {
                DataResult<Map<T, T>> result = DataResult.success(into);
                for (RecordCodecBuilder field : fields) result = result.flatMap(m -> field.codec.encode(field.getter.apply(value), ops, m));
                return result;
            }
        });
    }

    public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
        @SuppressWarnings("unchecked")
        public Built<O> apply(Instance<O> i, BiFunction<A, B, O> f) { return build(List.of(a, b), v -> f.apply((A) v[0], (B) v[1])); }
    }

    public record P5<O, A, B, C, D, E>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d,
            RecordCodecBuilder<O, E> e) {
        @SuppressWarnings("unchecked")
        public Built<O> apply(Instance<O> i, Function5<A, B, C, D, E, O> f) {
            return build(List.of(a, b, c, d, e), v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4]));
        }
    }
}
