// Stand-in for Minecraft's PlayerAdvancements: which advancements a player has done.
package net.minecraft.server;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;

public class PlayerAdvancements {
    private final Set<ResourceLocation> done = new HashSet<>();

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) { return new AdvancementProgress(done.contains(advancement.id())); }

    /** Grants the criterion; the stand-in's advancements are done once any criterion is. */
    public boolean award(AdvancementHolder advancement, String criterion) { return done.add(advancement.id()); }

    public boolean revoke(AdvancementHolder advancement, String criterion) { return done.remove(advancement.id()); }
}
