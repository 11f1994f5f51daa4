// Stand-in for Minecraft's net.minecraft.world.level.entity.LevelEntityGetter, not the real interface.
package net.minecraft.world.level.entity;

public interface LevelEntityGetter<T> {
    Iterable<T> getAll();
}
