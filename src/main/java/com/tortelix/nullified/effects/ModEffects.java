/*
 * Creates the mod's deferred register for mob effects and adds one harmful effect to it. The
 * effect exists only after the register is attached to the mod event bus.
 */
package com.tortelix.nullified.effects;

import com.tortelix.nullified.Nullified;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEffects {

    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(BuiltInRegistries.MOB_EFFECT, Nullified.MOD_ID);

    /**
     * The holder resolves to the effect only after registration runs.
     */
    public static final DeferredHolder<MobEffect, NullificationEffect> NULLIFIED =
            EFFECTS.register("nullified", () -> new NullificationEffect(MobEffectCategory.HARMFUL, 0));

}
