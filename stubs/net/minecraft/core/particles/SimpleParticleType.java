// Stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType, not the real class.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
}
