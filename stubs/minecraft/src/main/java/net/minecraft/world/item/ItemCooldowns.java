// Stand-in for Minecraft's ItemCooldowns: per-item cooldowns counted in ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> remaining = new HashMap<>();

    public boolean isOnCooldown(Item item) { return remaining.getOrDefault(item, 0) > 0; }

    public void addCooldown(Item item, int ticks) { remaining.put(item, ticks); }

    public void tick() { remaining.replaceAll((item, ticks) -> ticks - 1); remaining.values().removeIf(t -> t <= 0); }
}
