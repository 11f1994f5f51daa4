/*
 * Registers four sound events under the "nullified" namespace through one deferred register, so
 * each event is created when the sound registry is filled rather than at class load; the holders
 * resolve only after SOUNDS is registered to a mod event bus.
 */
package com.tortelix.nullified.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModSounds {
	/**
	 * Entry names combine with this namespace into ids such as "nullified:null_ambient", matching
	 * each event's location below.
	 */
	public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "nullified");
	
	/**
	 * Variable-range events are heard farther when played louder.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> NULL_AMBIENT = SOUNDS.register("null_ambient", 
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("nullified", "null_ambient")));

    public static final DeferredHolder<SoundEvent, SoundEvent> NULL_SCREAM = SOUNDS.register("null_scream", 
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("nullified", "null_scream")));

    public static final DeferredHolder<SoundEvent, SoundEvent> NULL_CORRUPT = SOUNDS.register("null_corrupt", 
    		() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("nullified", "null_corrupt")));
    
    public static final DeferredHolder<SoundEvent, SoundEvent> NULL_DEATH = SOUNDS.register("null_death", 
    		() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("nullified", "null_death")));
}
