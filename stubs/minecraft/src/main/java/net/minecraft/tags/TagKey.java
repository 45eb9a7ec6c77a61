// Stand-in for Minecraft's TagKey: a named set of registry entries. Tags come from data in the game;
// here the vanilla tags the mods read are given as rules (see BlockTags, ItemTags).
package net.minecraft.tags;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Predicate<Object>> MEMBERS = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return new TagKey<>(registry, location); }

    /** Stand-in only: the rule saying what is in the tag. */
    @SuppressWarnings("unchecked")
    static <T> TagKey<T> withMembers(TagKey<T> tag, Predicate<? super T> members) {
        MEMBERS.put(tag, (Predicate<Object>) members);
        return tag;
    }

    public boolean contains(T value) {
        Predicate<Object> members = MEMBERS.get(this);
        return members != null && value != null && members.test(value);
    }
}
