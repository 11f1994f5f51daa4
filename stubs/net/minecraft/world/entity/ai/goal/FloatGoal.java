// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.FloatGoal, not the real class: the
// stand-in has no fluids, so there is never anything to float in.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    public FloatGoal(Mob mob) {
        this.setFlags(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        return false;
    }
}
