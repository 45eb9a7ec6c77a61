// Stand-in for NeoForge's ModConfigSpec: typed values with defaults, read from (and written back
// to) a TOML file when the mod registers the spec.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.tomlj.Toml;
import org.tomlj.TomlParseResult;

/**
 * Unlike NeoForge's spec, values here are read only when load is called with a path; nothing
 * tracks the file or reloads it on change.
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /** Reads each value from the file (bad or missing ones fall back to their default), then writes the file out whole. */
    public void load(Path file) {
        try {
            TomlParseResult toml = Files.exists(file) ? Toml.parse(file) : null;
            StringBuilder out = new StringBuilder();
            String section = "";
            for (ConfigValue<?> value : values) {
                String key = String.join(".", value.path);
                value.read(toml == null ? null : toml.get(List.of(value.path.toArray(new String[0]))));
                String parent = value.path.size() > 1 ? key.substring(0, key.lastIndexOf('.')) : "";
                if (!parent.equals(section)) out.append('\n').append('[').append(parent).append("]\n");
                section = parent;
                for (String line : value.comment) out.append("# ").append(line).append('\n');
                Object v = value.get();
                out.append(value.path.getLast()).append(" = ")
                        .append(v instanceof String s ? "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"" : v).append('\n');
            }
            Files.writeString(file, out.toString().stripLeading());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private List<String> comment = List.of();

        public Builder comment(String... lines) {
            comment = List.of(lines);
            return this;
        }

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.removeLast();
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = List.of();
            return value;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            return path;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), comment, defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), comment, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), comment, defaultValue, min, max));
        }

        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }
    }

    public static class ConfigValue<T> implements java.util.function.Supplier<T> {
        final List<String> path;
        final List<String> comment;
        private final T defaultValue;
        private final Comparable<T> min;
        private final Comparable<T> max;
        /**
         * Null until a load reads a usable value, and get() gives the default meanwhile;
         * NeoForge's get() throws instead when its config is not yet loaded.
         */
        private T value;

        ConfigValue(List<String> path, List<String> comment, T defaultValue, Comparable<T> min, Comparable<T> max) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
        }

        /** The value read from the file; the default until the file is read. */
        @Override public T get() { return value != null ? value : defaultValue; }

        /**
         * Changes only this object, unlike NeoForge, where set writes into the loaded config; the
         * next load reads the file first, so a value set here is replaced.
         */
        public void set(T value) { this.value = value; }

        /** TOML gives whole numbers as Long and fractions as Double; out-of-range values are clamped. */
        @SuppressWarnings("unchecked")
        void read(Object raw) {
            Object v = raw;
            if (raw instanceof Number n) {
                if (defaultValue instanceof Integer) v = (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, n.longValue()));
                else if (defaultValue instanceof Double) v = n.doubleValue();
            }
            if (v == null || !defaultValue.getClass().isInstance(v)) {
                value = null;
                return;
            }
            T t = (T) v;
            if (min != null && min.compareTo(t) > 0) t = (T) min;
            if (max != null && max.compareTo(t) < 0) t = (T) max;
            value = t;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, List<String> comment, boolean defaultValue) { super(path, comment, defaultValue, null, null); }

        public boolean getAsBoolean() { return get(); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, List<String> comment, int defaultValue, int min, int max) { super(path, comment, defaultValue, min, max); }

        public int getAsInt() { return get(); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, List<String> comment, double defaultValue, double min, double max) { super(path, comment, defaultValue, min, max); }

        public double getAsDouble() { return get(); }
    }
}
