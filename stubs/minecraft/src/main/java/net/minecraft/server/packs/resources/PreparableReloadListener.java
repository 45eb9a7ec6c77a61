// Stand-in for Minecraft's PreparableReloadListener: something that reloads with the data packs.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import net.minecraft.util.profiling.ProfilerFiller;

public interface PreparableReloadListener {
    CompletableFuture<Void> reload(PreparationBarrier barrier, ResourceManager manager, ProfilerFiller prepareProfiler,
            ProfilerFiller applyProfiler, Executor backgroundExecutor, Executor gameExecutor);

    default String getName() { return getClass().getSimpleName(); }

    /** Where preparation waits for every listener before applying (the stand-in does not wait). */
    interface PreparationBarrier {
        <T> CompletableFuture<T> wait(T value);
    }
}
