package com.tortelix.nullified;

import static org.junit.jupiter.api.Assertions.*;

import com.tortelix.nullified.data.NullWorldData;
import com.tortelix.nullified.entities.ModEntities;
import com.tortelix.nullified.entities.NullEntity;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the arrival rests on, on one server as the game keeps one. */
class NullArrivalRulesTest {

    @Test
    void ticksAccumulateAndOnlyAPositiveSurfaceOrAnExistingNullEndsTheWait(@TempDir Path world) {
        MinecraftServer server = Host.server(world);
        NullWorldData data = NullWorldData.get(server.overworld());

        // No player: the checks count the ticks between them and nothing arrives.
        Host.tickTo(server, 400);
        assertEquals(399, data.getAccumulatedTicks());
        assertFalse(data.isSpawned());

        // A surface at or below 0 never takes a Null.
        server.overworld().groundTop = -1;
        ServerPlayer player = Host.join(server);
        Host.tickTo(server, 1000);
        assertTrue(Host.nulls(server).isEmpty());
        assertFalse(data.isSpawned());
        assertTrue(Host.messages(player).isEmpty());

        // A Null already in the nether counts as arrived.
        ServerLevel nether = server.getLevel(Level.NETHER);
        NullEntity existing = ModEntities.NULL_ENTITY.get().create(nether);
        nether.addFreshEntity(existing);
        server.overworld().groundTop = 63;
        Host.tickTo(server, 1200);
        assertTrue(data.isSpawned());
        assertEquals(1, Host.nulls(server).size());
        assertTrue(Host.messages(player).isEmpty());
    }

    @Test
    void aWorldLoadedAfterAnotherCountsItsOwnTicks(@TempDir Path first, @TempDir Path second) {
        Host.tickTo(Host.server(first), 1000);
        MinecraftServer server = Host.server(second);
        Host.join(server);
        Host.tickTo(server, 200);
        assertEquals(199, NullWorldData.get(server.overworld()).getAccumulatedTicks());
        assertEquals(1, Host.nulls(server).size());
    }
}
