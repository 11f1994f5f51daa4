// Stand-in for Minecraft's net.minecraft.world.item.Items, not the real class.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only netherrack, unlike Minecraft's full item list.
 */
public class Items {
    public static final Item NETHERRACK = Registry.register(BuiltInRegistries.ITEM,
            ResourceLocation.withDefaultNamespace("netherrack"), new Item(new Item.Properties()));
}
