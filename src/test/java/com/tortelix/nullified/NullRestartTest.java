/*
 * Saves a world after Null has arrived, then opens a second server on the same folder. The stored
 * tick count, the spawned flag and the Null's position must all come back. A later join must bring
 * no second Null and no join line.
 */
package com.tortelix.nullified;

import static org.junit.jupiter.api.Assertions.*;

import com.tortelix.nullified.data.NullWorldData;
import com.tortelix.nullified.entities.NullEntity;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 3: the world keeps its data and its Null across a restart. */
class NullRestartTest {

    @Test
    void aRestartReadsBackTheDataAndTheNull(@TempDir Path world) {
        MinecraftServer first = Host.server(world);
        Host.join(first);
        Host.tickTo(first, 200);
        NullEntity before = Host.nulls(first).get(0);
        first.saveEverything(false, true, true);

        // Built directly rather than through Host.server, so the loader is not run a second time.
        MinecraftServer second = new MinecraftServer(world, 7);
        NullWorldData data = NullWorldData.get(second.overworld());
        // 199 is the count the first server had stored when Null arrived at tick 200.
        assertEquals(199, data.getAccumulatedTicks());
        assertTrue(data.isSpawned());
        NullEntity after = Host.nulls(second).get(0);
        // Compared as strings, so the position must match to printed precision.
        assertEquals(before.position().toString(), after.position().toString());
        assertSame(second.overworld(), after.level());

        ServerPlayer player = Host.join(second);
        Host.tickTo(second, 1000);
        assertEquals(1, Host.nulls(second).size());
        // The spawned flag that was read back keeps the arrival from running again.
        assertFalse(Host.messages(player).contains("§eNull joined the game"));
    }
}
