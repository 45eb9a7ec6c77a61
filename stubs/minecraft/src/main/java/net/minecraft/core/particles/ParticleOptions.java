// Stand-in for Minecraft's ParticleOptions: a particle kind with its options, as sent to clients.
package net.minecraft.core.particles;

public interface ParticleOptions {}
