// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attributes, not the real class.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

/**
 * Four unregistered direct holders, unlike Minecraft's registered attribute set.
 */
public class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = Holder.direct(new Attribute(20));
    public static final Holder<Attribute> MOVEMENT_SPEED = Holder.direct(new Attribute(0.7));
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = Holder.direct(new Attribute(0));
    public static final Holder<Attribute> FOLLOW_RANGE = Holder.direct(new Attribute(32));
}
