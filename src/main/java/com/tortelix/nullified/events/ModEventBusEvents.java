/*
 * Handles two mod-bus registration events for Null. One attaches the attribute set built by
 * NullEntity.createAttributes. The other installs a ground spawn placement whose test is delegated
 * to NullEntity.checkNullSpawnRules.
 */
package com.tortelix.nullified.events;

import com.tortelix.nullified.Nullified;
import com.tortelix.nullified.entities.ModEntities;
import com.tortelix.nullified.entities.NullEntity;

import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

// MOD-bus event handler — registers NullEntity's attributes and spawn placement rules.
@EventBusSubscriber(modid = Nullified.MOD_ID, bus = EventBusSubscriber.Bus.MOD)
public class ModEventBusEvents {

    @SubscribeEvent
    public static void onAttributeCreate(EntityAttributeCreationEvent event) {
        // Without attributes the host can't create a Null.
        event.put(ModEntities.NULL_ENTITY.get(), NullEntity.createAttributes().build());
    }

    @SubscribeEvent
    public static void onSpawnPlacementRegister(RegisterSpawnPlacementsEvent event) {
        // REPLACE overrides any placement already registered for this type.
        // MOTION_BLOCKING_NO_LEAVES puts spawn positions on top of non-leaf surfaces.
        // level.getLevel() turns the level accessor into the server level that the check takes.
        event.register(
            ModEntities.NULL_ENTITY.get(),
            SpawnPlacementTypes.ON_GROUND,
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            (entityType, level, spawnType, pos, random) ->
                NullEntity.checkNullSpawnRules(entityType, level.getLevel(), spawnType, pos, random),
            RegisterSpawnPlacementsEvent.Operation.REPLACE
        );
    }
}
