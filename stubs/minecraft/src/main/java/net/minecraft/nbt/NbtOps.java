// Stand-in for Minecraft's NbtOps: the NBT format for codecs (see DynamicOps).
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    @Override public Tag fromPlain(Object plain) {
        if (plain instanceof Map<?, ?> map) {
            CompoundTag tag = new CompoundTag();
            map.forEach((k, v) -> tag.put((String) k, fromPlain(v)));
            return tag;
        }
        if (plain instanceof List<?> list) {
            ListTag tag = new ListTag();
            list.forEach(v -> tag.add(fromPlain(v)));
            return tag;
        }
        if (plain instanceof String s) return StringTag.valueOf(s);
        if (plain instanceof Boolean b) return ByteTag.valueOf((byte) (b ? 1 : 0));
        if (plain instanceof Integer i) return IntTag.valueOf(i);
        if (plain instanceof Long l) return LongTag.valueOf(l);
        if (plain instanceof Float f) return FloatTag.valueOf(f);
        if (plain instanceof Number n) return DoubleTag.valueOf(n.doubleValue());
        return new CompoundTag();
    }

    @Override public Object toPlain(Tag tag) {
        if (tag instanceof CompoundTag c) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (String k : c.getAllKeys()) map.put(k, toPlain(c.get(k)));
            return map;
        }
        if (tag instanceof ListTag l) {
            List<Object> list = new ArrayList<>();
            for (Tag t : l) list.add(toPlain(t));
            return list;
        }
        if (tag instanceof StringTag s) return s.value();
        if (tag instanceof NumericTag n) return n.getAsNumber();
        return null;
    }
}
