// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries, not the real class.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Only five registries are kept here. Minecraft's class has many more, such as fluids and particle
 * types.
 */
public class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new MappedRegistry<>();
    public static final Registry<Item> ITEM = new MappedRegistry<>();
    public static final Registry<EntityType<?>> ENTITY_TYPE = new MappedRegistry<>();
    public static final Registry<SoundEvent> SOUND_EVENT = new MappedRegistry<>();
    public static final Registry<MobEffect> MOB_EFFECT = new MappedRegistry<>();
    /** The built-in registries, in the order the loader fires their RegisterEvent. */
    public static final List<Registry<?>> REGISTRY = List.of(BLOCK, ITEM, ENTITY_TYPE, SOUND_EVENT, MOB_EFFECT);
}
