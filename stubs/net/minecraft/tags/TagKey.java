// Stand-in for Minecraft's net.minecraft.tags.TagKey, not the real record: membership is the
// stand-in's rule over registered names instead of tag data files.
package net.minecraft.tags;

import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation location, Predicate<T> members) {
}
