/*
 * Loads the mod for a dedicated server and checks what it registers under the nullified namespace.
 * It covers the Null entity type, the two items (stack size 1, fire resistant), four sounds and
 * the harmful Nullified effect. It then checks Null's default attributes and its ground spawn
 * placement. Last, it builds a server and confirms that the registered type creates a NullEntity.
 */
package com.tortelix.nullified;

import static org.junit.jupiter.api.Assertions.*;

import com.tortelix.nullified.entities.ModEntities;
import com.tortelix.nullified.entities.NullEntity;
import com.tortelix.nullified.items.NullFragmentItem;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1: the loader finds the mod, builds it and fires the registration events. */
class NullifiedLoadTest {

    /**
     * Builds an id in the mod's nullified namespace from a registry path.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("nullified", path);
    }

    @Test
    void loadingRegistersEverythingAndNullCanBeCreated(@TempDir Path world) {
        // Must come first: every registry lookup below depends on the registration this fires.
        ModLoader.load(Dist.DEDICATED_SERVER);

        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id("null"));
        // The registry must hold the very instance ModEntities hands out, not an equal copy.
        assertSame(ModEntities.NULL_ENTITY.get(), type);
        assertInstanceOf(NullFragmentItem.class, BuiltInRegistries.ITEM.get(id("null_fragment")));
        for (String name : List.of("null_fragment", "null_core")) {
            Item item = BuiltInRegistries.ITEM.get(id(name));
            assertEquals(1, item.getDefaultMaxStackSize());
            assertTrue(item.isFireResistant());
        }
        for (String name : List.of("null_ambient", "null_scream", "null_corrupt", "null_death")) {
            // Each sound's location must equal its registry id, so a sound is registered under its
            // own name.
            assertEquals(id(name), BuiltInRegistries.SOUND_EVENT.get(id(name)).getLocation());
        }
        MobEffect effect = BuiltInRegistries.MOB_EFFECT.get(id("nullified"));
        assertEquals(MobEffectCategory.HARMFUL, effect.getCategory());
        assertEquals(0, effect.getColor());

        // Reads the defaults registered for the type, not values from a live entity.
        AttributeSupplier attributes = DefaultAttributes.getSupplier(ModEntities.NULL_ENTITY.get());
        assertEquals(999, attributes.getValue(Attributes.MAX_HEALTH));
        assertEquals(0, attributes.getValue(Attributes.MOVEMENT_SPEED));
        assertEquals(1, attributes.getValue(Attributes.KNOCKBACK_RESISTANCE));
        assertEquals(64, attributes.getValue(Attributes.FOLLOW_RANGE));
        assertSame(SpawnPlacementTypes.ON_GROUND, SpawnPlacements.getPlacementType(type));
        assertSame(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, SpawnPlacements.getHeightmapType(type));

        // The server is built only after loading, so create runs with the type already registered.
        MinecraftServer server = new MinecraftServer(world, 1);
        assertInstanceOf(NullEntity.class, ModEntities.NULL_ENTITY.get().create(server.overworld()));
    }
}
