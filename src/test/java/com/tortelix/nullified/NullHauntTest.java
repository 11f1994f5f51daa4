package com.tortelix.nullified;

import static org.junit.jupiter.api.Assertions.*;

import com.tortelix.nullified.entities.NullEntity;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 4: Null hides while idle, appears where the player sees it and vanishes when watched. */
class NullHauntTest {

    private static void tickUntil(MinecraftServer server, NullEntity nullEntity, boolean visible, int limit) {
        for (int i = 0; nullEntity.isInvisible() == visible; i++) {
            assertTrue(i < limit, "Null stayed " + (visible ? "hidden" : "visible"));
            server.tickServer(() -> true);
        }
    }

    /** How far the Null stands along the player's view, as a cosine. */
    private static double facing(ServerPlayer player, NullEntity nullEntity) {
        return player.getLookAngle().dot(nullEntity.position().subtract(player.position()).normalize());
    }

    @Test
    void nullHidesThenAppearsInViewAndVanishesWhenWatched(@TempDir Path world) {
        MinecraftServer server = Host.server(world);
        ServerPlayer player = Host.join(server);
        NullEntity nullEntity = Host.addNull(server, 0.5, 65, -30.5);

        server.tickServer(() -> true);
        assertTrue(nullEntity.isInvisible());
        tickUntil(server, nullEntity, true, 400);
        assertTrue(facing(player, nullEntity) > 0.65);
        assertTrue(nullEntity.distanceTo(player) >= 29 && nullEntity.distanceTo(player) <= 61);
        tickUntil(server, nullEntity, false, 20);

        assertFalse(nullEntity.hurt(new DamageSource(), 500));
        assertEquals(999, nullEntity.getHealth());
    }

    @Test
    void pressureGrowsOnlyWhileVisibleAndLaterPhasesBringLaterAppearances(@TempDir Path world) {
        MinecraftServer server = Host.server(world);
        ServerPlayer player = Host.join(server);
        NullEntity nullEntity = Host.addNull(server, 0.5, 65, -300.5);

        // Out of every player's range it never shows, so no pressure builds.
        for (int i = 0; i < 20000; i++) {
            server.tickServer(() -> true);
            assertTrue(nullEntity.isInvisible());
        }

        // Near the player, only the first phase's ghosts come until Null has been seen long enough.
        player.teleportTo(0.5, 64, -270.5);
        int visibleTicks = 0;
        boolean behind = false;
        for (int i = 0; i < 40000 && !behind; i++) {
            server.tickServer(() -> true);
            if (nullEntity.isInvisible()) continue;
            visibleTicks++;
            behind = facing(player, nullEntity) < 0;
            assertTrue(visibleTicks > 90 || facing(player, nullEntity) > 0.4, "phase 0 shows only ghosts ahead");
        }
        assertTrue(behind);
    }
}
