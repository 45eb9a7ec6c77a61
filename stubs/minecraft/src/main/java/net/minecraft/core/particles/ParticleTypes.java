// Stand-in for Minecraft's ParticleTypes: the vanilla particles the mods name (nothing is drawn).
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final SimpleParticleType CLOUD = new SimpleParticleType(ResourceLocation.withDefaultNamespace("cloud"));
    public static final SimpleParticleType CRIT = new SimpleParticleType(ResourceLocation.withDefaultNamespace("crit"));
    public static final SimpleParticleType DRAGON_BREATH = new SimpleParticleType(ResourceLocation.withDefaultNamespace("dragon_breath"));
    public static final SimpleParticleType ELECTRIC_SPARK = new SimpleParticleType(ResourceLocation.withDefaultNamespace("electric_spark"));
    public static final SimpleParticleType ENCHANT = new SimpleParticleType(ResourceLocation.withDefaultNamespace("enchant"));
    public static final SimpleParticleType END_ROD = new SimpleParticleType(ResourceLocation.withDefaultNamespace("end_rod"));
    public static final SimpleParticleType EXPLOSION_EMITTER = new SimpleParticleType(ResourceLocation.withDefaultNamespace("explosion_emitter"));
    public static final SimpleParticleType FLAME = new SimpleParticleType(ResourceLocation.withDefaultNamespace("flame"));
    public static final SimpleParticleType FLASH = new SimpleParticleType(ResourceLocation.withDefaultNamespace("flash"));
    public static final SimpleParticleType GLOW = new SimpleParticleType(ResourceLocation.withDefaultNamespace("glow"));
    public static final SimpleParticleType HEART = new SimpleParticleType(ResourceLocation.withDefaultNamespace("heart"));
    public static final SimpleParticleType INSTANT_EFFECT = new SimpleParticleType(ResourceLocation.withDefaultNamespace("instant_effect"));
    public static final SimpleParticleType LARGE_SMOKE = new SimpleParticleType(ResourceLocation.withDefaultNamespace("large_smoke"));
    public static final SimpleParticleType PORTAL = new SimpleParticleType(ResourceLocation.withDefaultNamespace("portal"));
    public static final SimpleParticleType REVERSE_PORTAL = new SimpleParticleType(ResourceLocation.withDefaultNamespace("reverse_portal"));
    public static final SimpleParticleType SCULK_SOUL = new SimpleParticleType(ResourceLocation.withDefaultNamespace("sculk_soul"));
    public static final SimpleParticleType SPORE_BLOSSOM_AIR = new SimpleParticleType(ResourceLocation.withDefaultNamespace("spore_blossom_air"));
    public static final SimpleParticleType WITCH = new SimpleParticleType(ResourceLocation.withDefaultNamespace("witch"));
}
