// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes, not the real class.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType SOUL = new SimpleParticleType();
}
