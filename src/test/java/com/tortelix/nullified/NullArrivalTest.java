/*
 * Checks the arrival with one player online. No Null exists at tick 199, and exactly one is in the
 * overworld at tick 200, at a set distance from the player and announced by a join line. Nothing
 * more arrives by tick 2000.
 */
package com.tortelix.nullified;

import static org.junit.jupiter.api.Assertions.*;

import com.tortelix.nullified.data.NullWorldData;
import com.tortelix.nullified.entities.NullEntity;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 2: Null arrives far from the player at the first spawn check, once. */
class NullArrivalTest {

    @Test
    void nullArrivesOnceFarFromThePlayer(@TempDir Path world) {
        MinecraftServer server = Host.server(world);
        ServerPlayer player = Host.join(server);

        // The first spawn check falls at game time 200, so one tick earlier the world must still
        // be empty.
        Host.tickTo(server, 199);
        assertTrue(Host.nulls(server).isEmpty());
        Host.tickTo(server, 200);
        List<NullEntity> nulls = Host.nulls(server);
        assertEquals(1, nulls.size());
        NullEntity arrived = nulls.get(0);
        assertSame(server.overworld(), arrived.level());
        // On each of X and Z, the Null's coordinate less the half-block centring must lie 79.5 to
        // under 160 blocks from the player. For example, a player at x 0 and a Null at 100.5 give
        // an offset of 100.
        for (double offset : new double[] {arrived.getX() - 0.5 - player.getX(), arrived.getZ() - 0.5 - player.getZ()}) {
            assertTrue(Math.abs(offset) >= 79.5 && Math.abs(offset) < 160, "offset " + offset);
        }
        assertEquals(65, arrived.getY());
        assertEquals(List.of("§eNull joined the game"), Host.messages(player));
        assertTrue(NullWorldData.get(server.overworld()).isSpawned());

        // Ticking on to 2000 shows the spawned flag holds: there is still one Null and one join
        // line.
        Host.tickTo(server, 2000);
        assertEquals(1, Host.nulls(server).size());
        assertEquals(1, Host.messages(player).stream().filter(m -> m.contains("joined")).count());
    }
}
