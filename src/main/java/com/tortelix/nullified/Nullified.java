package com.tortelix.nullified;

import com.tortelix.nullified.effects.ModEffects;
import com.tortelix.nullified.entities.ModEntities;
import com.tortelix.nullified.items.ModItems;
import com.tortelix.nullified.sounds.ModSounds;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("nullified")
public class Nullified {
    // The Logger which outputs to the IDE console
    public static final Logger LOGGER = LogManager.getLogger();
    // The Mod ID
    public static final String MOD_ID = "nullified";

    // Registers all deferred registers on the mod event bus.
    public Nullified(IEventBus modEventBus) {
        // Each deferred register must be attached to the mod bus here in the constructor, before
        // registry events fire, or its entries never get registered.
        ModEntities.ENTITIES.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModSounds.SOUNDS.register(modEventBus);
        ModEffects.EFFECTS.register(modEventBus);

    }

}
