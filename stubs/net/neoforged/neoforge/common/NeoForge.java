// Stand-in for NeoForge's net.neoforged.neoforge.common.NeoForge, not the real class.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    /** The game bus, on which the host posts its game events. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
