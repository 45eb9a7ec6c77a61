// Stand-in for DataFixerUpper's Codec: turns values into a data format and back through DynamicOps.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;

import com.mojang.datafixers.util.Pair;

public interface Codec<A> {
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    /** The value read, and what of the input was left over. */
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return encode(input, ops, ops.empty()); }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decode(ops, input).map(Pair::getFirst); }

    Codec<String> STRING = new Codec<>() {
        @Override public <T> DataResult<T> encode(String s, DynamicOps<T> ops, T prefix) { return DataResult.success(ops.createString(s)); }

        // DataFixerUpper's primitive codecs leave ops.empty() as the remainder, but this one hands
        // back the whole input, and so do the numeric codecs below.
        @Override public <T> DataResult<Pair<String, T>> decode(DynamicOps<T> ops, T input) { return ops.getStringValue(input).map(s -> Pair.of(s, input)); }
    };
    Codec<Integer> INT = number(Number::intValue);
    Codec<Long> LONG = number(Number::longValue);
    Codec<Float> FLOAT = number(Number::floatValue);
    Codec<Double> DOUBLE = number(Number::doubleValue);
    /**
     * Booleans are read through getNumberValue with intValue() != 0, not through the DynamicOps'
     * getBooleanValue as in DataFixerUpper, so a non-zero value such as 256 reads as true.
     */
    Codec<Boolean> BOOL = number(n -> n.intValue() != 0);

    private static <N> Codec<N> number(Function<Number, N> read) {
        return new Codec<>() {
            @Override public <T> DataResult<T> encode(N n, DynamicOps<T> ops, T prefix) {
                return DataResult.success(n instanceof Boolean b ? ops.createBoolean(b) : ops.createNumeric((Number) n));
            }

            @Override public <T> DataResult<Pair<N, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).map(n -> Pair.of(read.apply(n), input));
            }
        };
    }

    static Codec<Float> floatRange(float min, float max) {
        return FLOAT.validate(f -> f >= min && f <= max ? DataResult.success(f) : DataResult.error(() -> "Value " + f + " outside of range [" + min + ":" + max + "]"));
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public <T> DataResult<T> encode(A a, DynamicOps<T> ops, T prefix) { return check.apply(a).flatMap(v -> self.encode(v, ops, prefix)); }

            @Override public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> check.apply(p.getFirst()).map(v -> Pair.of(v, p.getSecond())));
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public <T> DataResult<T> encode(S s, DynamicOps<T> ops, T prefix) { return self.encode(from.apply(s), ops, prefix); }

            @Override public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).map(p -> Pair.of(to.apply(p.getFirst()), p.getSecond()));
            }
        };
    }

    /** A list of these values; the first element that does not read fails the list. */
    default Codec<java.util.List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public <T> DataResult<T> encode(java.util.List<A> list, DynamicOps<T> ops, T prefix) {
                java.util.List<T> out = new java.util.ArrayList<>();
                for (A a : list) {
                    DataResult<T> one = self.encodeStart(ops, a);
                    if (one.isError()) return one;
                    out.add(one.getOrThrow());
                }
                return DataResult.success(ops.createList(out.stream()));
            }

            @Override public <T> DataResult<Pair<java.util.List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(elements -> {
                    java.util.List<A> out = new java.util.ArrayList<>();
                    for (T e : elements.toList()) {
                        DataResult<A> one = self.parse(ops, e);
                        if (one.isError()) return DataResult.error(() -> one.toString());
                        out.add(one.getOrThrow());
                    }
                    return DataResult.success(Pair.of(out, input));
                });
            }
        };
    }

    default MapCodec<A> fieldOf(String name) { return MapCodec.field(name, this); }

    default MapCodec<Optional<A>> optionalFieldOf(String name) { return MapCodec.optionalField(name, this); }

    default MapCodec<A> optionalFieldOf(String name, A fallback) {
        // A value equal to the fallback is still written out here, while DataFixerUpper leaves it
        // out when encoding.
        return optionalFieldOf(name).xmap(o -> o.orElse(fallback), a -> Optional.ofNullable(a));
    }

    /** A codec that writes nothing and always reads the given value. */
    static <A> Codec<A> unit(A value) {
        return new Codec<>() {
            @Override public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return DataResult.success(prefix); }

            @Override public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return DataResult.success(Pair.of(value, input)); }
        };
    }
}
