// Stand-in for Minecraft's net.minecraft.core.MappedRegistry, not the real class.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final Map<ResourceLocation, T> byName = new HashMap<>();
    private final Map<T, ResourceLocation> byValue = new HashMap<>();

    @Override
    public T get(ResourceLocation name) {
        return byName.get(name);
    }

    @Override
    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    @Override
    public <V extends T> V registerValue(ResourceLocation name, V value) {
        // Only names are checked for duplicates. Minecraft's registry also throws when a value is
        // registered twice, but here that just remaps the value's key.
        if (byName.containsKey(name)) throw new IllegalStateException("Duplicate registration " + name);
        byName.put(name, value);
        byValue.put(value, name);
        return value;
    }
}
