// Stand-in for Minecraft's net.minecraft.world.entity.SpawnPlacementType, not the real interface.
package net.minecraft.world.entity;

public interface SpawnPlacementType {
}
