// Stand-in for Minecraft's net.minecraft.tags.BlockTags, not the real class.
package net.minecraft.tags;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> BEDS = named("beds", "_bed");
    public static final TagKey<Block> PLANKS = named("planks", "_planks");
    public static final TagKey<Block> DOORS = named("doors", "_door");

    private static TagKey<Block> named(String name, String suffix) {
        // Membership is by path suffix, so any registered block whose name ends in _bed counts as
        // a bed.
        return new TagKey<>(ResourceLocation.withDefaultNamespace(name),
                block -> BuiltInRegistries.BLOCK.getKey(block).getPath().endsWith(suffix));
    }
}
