// Stand-in for Minecraft's net.minecraft.core.HolderLookup, not the real interface.
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
