// Stand-in for Minecraft's ParticleTypes: the vanilla particle kinds the mods name.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType ELECTRIC_SPARK = new SimpleParticleType("electric_spark");
}
