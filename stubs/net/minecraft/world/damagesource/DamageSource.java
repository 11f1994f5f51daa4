// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource, not the real class.
package net.minecraft.world.damagesource;

public class DamageSource {
}
