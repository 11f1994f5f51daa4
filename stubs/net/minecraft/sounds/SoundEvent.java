// Stand-in for Minecraft's net.minecraft.sounds.SoundEvent, not the real class.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        return new SoundEvent(location);
    }

    public ResourceLocation getLocation() {
        return location;
    }

    /** A variable-range sound is heard 16 blocks away, further when louder than 1. */
    public float getRange(float volume) {
        return volume > 1 ? 16 * volume : 16;
    }
}
