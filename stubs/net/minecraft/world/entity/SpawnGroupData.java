// Stand-in for Minecraft's net.minecraft.world.entity.SpawnGroupData, not the real interface.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
