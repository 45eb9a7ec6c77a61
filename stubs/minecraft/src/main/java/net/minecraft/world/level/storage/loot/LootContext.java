// Stand-in for Minecraft's LootContext: the parameters and the random source of one roll.
package net.minecraft.world.level.storage.loot;

import java.util.Random;

public class LootContext {
    private final LootParams params;
    private final Random random = new Random();

    public LootContext(LootParams params) { this.params = params; }

    public Random getRandom() { return random; }
}
