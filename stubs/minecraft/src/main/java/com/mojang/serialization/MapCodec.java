// Stand-in for DataFixerUpper's MapCodec: reads and writes some fields of a map (plain tree).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class MapCodec<A> {
    public abstract A readMap(Map<String, Object> map);

    public abstract void writeMap(A value, Map<String, Object> into);

    public static <A> MapCodec<A> of(Function<Map<String, Object>, A> reader, java.util.function.BiConsumer<A, Map<String, Object>> writer) {
        return new MapCodec<>() {
            @Override public A readMap(Map<String, Object> map) { return reader.apply(map); }

            @Override public void writeMap(A value, Map<String, Object> into) { writer.accept(value, into); }
        };
    }

    static <A> MapCodec<A> field(String name, Codec<A> codec) {
        return of(map -> {
            if (!map.containsKey(name)) throw new IllegalArgumentException("No key " + name + " in " + map);
            return codec.read(map.get(name));
        }, (v, into) -> into.put(name, codec.write(v)));
    }

    static <A> MapCodec<Optional<A>> optionalField(String name, Codec<A> codec) {
        return of(map -> Optional.ofNullable(map.get(name)).map(codec::read), (v, into) -> v.ifPresent(a -> into.put(name, codec.write(a))));
    }

    public static <A> MapCodec<A> unit(A value) { return unit(() -> value); }

    public static <A> MapCodec<A> unit(Supplier<A> value) { return of(map -> value.get(), (v, into) -> {}); }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return of(map -> to.apply(self.readMap(map)), (s, into) -> self.writeMap(from.apply(s), into));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }

    @SuppressWarnings("unchecked")
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return Codec.of(v -> {
            Map<String, Object> map = new LinkedHashMap<>();
            self.writeMap(v, map);
            return map;
        }, p -> {
            if (!(p instanceof Map<?, ?> map)) throw new IllegalArgumentException("Not a map: " + p);
            return self.readMap((Map<String, Object>) map);
        });
    }
}
