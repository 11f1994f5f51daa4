// Stand-in for Minecraft's net.minecraft.core.Registry, not the real interface.
package net.minecraft.core;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    @Nullable T get(@Nullable ResourceLocation name);

    @Nullable ResourceLocation getKey(T value);

    <V extends T> V registerValue(ResourceLocation name, V value);

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation name, T value) {
        return registry.registerValue(name, value);
    }
}
