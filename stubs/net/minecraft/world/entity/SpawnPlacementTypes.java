// Stand-in for Minecraft's net.minecraft.world.entity.SpawnPlacementTypes, not the real interface.
package net.minecraft.world.entity;

public interface SpawnPlacementTypes {
    SpawnPlacementType ON_GROUND = new SpawnPlacementType() { };
}
