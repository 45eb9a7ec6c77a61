// Stand-in for Minecraft's ServerLevelAccessor: a server-side world structures are placed into.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {}
