// Stand-in for NeoForge's net.neoforged.neoforge.event.server.ServerStartingEvent, not the real class.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public class ServerStartingEvent extends Event {
}
