/*
 * Registers the mod's entity types through one deferred register keyed by the mod id. Its only
 * entry is nullified:null, a monster type built from NullEntity's constructor. The holder's get()
 * resolves only after the register has run.
 */
package com.tortelix.nullified.entities;

import com.tortelix.nullified.Nullified;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntities {

    /**
     * Tied to the entity-type registry and Nullified.MOD_ID, so each name registered here becomes
     * "<mod id>:<name>".
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, Nullified.MOD_ID);

    /**
     * Registered as nullified:null, a monster sized like the player model it is drawn with.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<NullEntity>> NULL_ENTITY =
            ENTITIES.register("null", () -> EntityType.Builder.of(NullEntity::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.8f)
                    .build("null"));

}
