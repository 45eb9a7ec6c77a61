// Stand-in for DataFixerUpper's Codec: turns a value into data and back. Works on the plain tree
// described in DynamicOps; encodeStart/parse go through an ops to JSON or NBT.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    /** The value as a plain tree. */
    Object write(A value);

    /** The value read from a plain tree; throws IllegalArgumentException on bad data. */
    A read(Object plain);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        try {
            return DataResult.success(ops.fromPlain(write(input)));
        } catch (RuntimeException e) {
            return DataResult.error(e::toString);
        }
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        try {
            return DataResult.success(read(ops.toPlain(input)));
        } catch (RuntimeException e) {
            return DataResult.error(e::toString);
        }
    }

    static <A> Codec<A> of(Function<A, Object> writer, Function<Object, A> reader) {
        return new Codec<>() {
            @Override public Object write(A value) { return writer.apply(value); }

            @Override public A read(Object plain) { return reader.apply(plain); }
        };
    }

    private static <A> A typed(Object plain, Class<A> type) {
        if (!type.isInstance(plain)) throw new IllegalArgumentException("Not a " + type.getSimpleName() + ": " + plain);
        return type.cast(plain);
    }

    Codec<String> STRING = of(s -> s, p -> typed(p, String.class));
    Codec<Boolean> BOOL = of(b -> b, p -> p instanceof Number n ? n.intValue() != 0 : typed(p, Boolean.class));
    Codec<Integer> INT = of(i -> i, p -> typed(p, Number.class).intValue());
    Codec<Long> LONG = of(l -> l, p -> typed(p, Number.class).longValue());
    Codec<Float> FLOAT = of(f -> f, p -> typed(p, Number.class).floatValue());
    Codec<Double> DOUBLE = of(d -> d, p -> typed(p, Number.class).doubleValue());

    static Codec<Float> floatRange(float min, float max) {
        return FLOAT.xmap(f -> {
            if (f < min || f > max) throw new IllegalArgumentException("Value " + f + " outside of range [" + min + ":" + max + "]");
            return f;
        }, f -> f);
    }

    static Codec<Integer> intRange(int min, int max) {
        return INT.xmap(i -> {
            if (i < min || i > max) throw new IllegalArgumentException("Value " + i + " outside of range [" + min + ":" + max + "]");
            return i;
        }, i -> i);
    }

    static <A> Codec<A> unit(A value) { return of(v -> new java.util.LinkedHashMap<>(), p -> value); }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return of(s -> self.write(from.apply(s)), p -> to.apply(self.read(p)));
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return of(list -> {
            List<Object> out = new ArrayList<>();
            for (A a : list) out.add(self.write(a));
            return out;
        }, p -> typed(p, List.class).stream().map(self::read).toList());
    }

    default MapCodec<A> fieldOf(String name) { return MapCodec.field(name, this); }

    default MapCodec<Optional<A>> optionalFieldOf(String name) { return MapCodec.optionalField(name, this); }

    default MapCodec<A> optionalFieldOf(String name, A fallback) {
        return MapCodec.optionalField(name, this).xmap(o -> o.orElse(fallback), a -> Optional.ofNullable(a));
    }
}
