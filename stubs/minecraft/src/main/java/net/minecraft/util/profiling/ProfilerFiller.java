// Stand-in for Minecraft's ProfilerFiller: profiling sections (nothing is measured).
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() {};

    default void push(String name) {}

    default void pop() {}
}
