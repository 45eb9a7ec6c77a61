// Stand-in for Minecraft's CollisionGetter: a block world collisions are checked in.
package net.minecraft.world.level;

public interface CollisionGetter extends BlockGetter {}
