// Stand-in for Minecraft's NbtOps: DynamicOps over NBT tags (numbers as int/other numeric tags, maps as compounds).
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Map;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {}

    @Override public Tag empty() { return EndTag.INSTANCE; }

    /**
     * The game makes a DoubleTag here and picks exact types in createInt and the like; this stub
     * picks by the boxed class, and shorts and other classes become IntTags.
     */
    @Override public Tag createNumeric(Number n) {
        if (n instanceof Byte b) return ByteTag.valueOf(b);
        if (n instanceof Long l) return LongTag.valueOf(l);
        if (n instanceof Float f) return FloatTag.valueOf(f);
        if (n instanceof Double d) return DoubleTag.valueOf(d);
        return IntTag.valueOf(n.intValue());
    }

    @Override public Tag createString(String s) { return StringTag.valueOf(s); }

    @Override public Tag createMap(Map<Tag, Tag> entries) {
        CompoundTag tag = new CompoundTag();
        entries.forEach((k, v) -> tag.put(k.getAsString(), v));
        return tag;
    }

    @Override public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override public DataResult<Tag> get(Tag input, String key) {
        Tag value = input instanceof CompoundTag c ? c.get(key) : null;
        return value != null ? DataResult.success(value) : DataResult.error(() -> "No key " + key + " in " + input);
    }

    @Override public DataResult<java.util.stream.Stream<com.mojang.datafixers.util.Pair<Tag, Tag>>> getMapValues(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a compound: " + input);
        return DataResult.success(c.getAllKeys().stream().map(k -> com.mojang.datafixers.util.Pair.of(createString(k), c.get(k))));
    }
}
