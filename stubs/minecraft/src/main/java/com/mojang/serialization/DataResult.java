// Stand-in for DataFixerUpper's DataResult: the outcome of encoding or decoding, a value or an error.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> error;

    private DataResult(R value, Supplier<String> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }

    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message); }

    public boolean isError() { return error != null; }

    /** The value, or empty on an error. */
    public Optional<R> result() { return Optional.ofNullable(error == null ? value : null); }

    /** As result(), passing the error message on first. */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        // No partial value is ever kept, so an error always gives empty here, while DataFixerUpper
        // returns the partial result when there is one.
        if (error != null) onError.accept(error.get());
        return result();
    }

    public R getOrThrow() {
        if (error != null) throw new IllegalStateException(error.get());
        return value;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) { return error == null ? success(f.apply(value)) : error(error); }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) { return error == null ? f.apply(value) : error(error); }

    @Override public String toString() { return error == null ? "DataResult[" + value + "]" : "DataResult[error: " + error.get() + "]"; }
}
