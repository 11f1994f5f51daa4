// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects, not the real class.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/**
 * These holders are not entered in MOB_EFFECT, unlike Minecraft's, which are registry references.
 */
public class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = Holder.direct(new MobEffect(MobEffectCategory.BENEFICIAL, 0x33EBFF));
    public static final Holder<MobEffect> REGENERATION = Holder.direct(new MobEffect(MobEffectCategory.BENEFICIAL, 0xCD5CAB));
    public static final Holder<MobEffect> POISON = Holder.direct(new MobEffect(MobEffectCategory.HARMFUL, 0x87A363));
}
