/*
 * Checks that after the player chats "Show yourself!", Null replies "If you insist." between ticks
 * 60 and 139. It then becomes visible within 20 blocks and 6 to 12 blocks along the player's gaze
 * before tick 239. 100 ticks after appearing it is invisible again, 79 to 141 blocks away
 * horizontally. Each wait steps the server one tick at a time.
 */
package com.tortelix.nullified;

import static org.junit.jupiter.api.Assertions.*;

import com.tortelix.nullified.entities.NullEntity;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 8: "show yourself" brings a reply, a short visible appearance ahead, then a far vanish. */
class NullShowYourselfTest {

    @Test
    void nullShowsItselfAheadThenVanishesFarAway(@TempDir Path world) {
        MinecraftServer server = Host.server(world);
        ServerPlayer player = Host.join(server);
        NullEntity nullEntity = Host.addNull(server, 1000, 65, 1000);

        player.chat("Show yourself!");
        while (Host.nullMessages(player).isEmpty()) server.tickServer(() -> true);
        long replied = server.overworld().getGameTime();
        assertTrue(replied >= 60 && replied < 140);
        assertEquals(List.of("<null> If you insist."), Host.nullMessages(player));

        while (nullEntity.isInvisible() || nullEntity.distanceTo(player) > 20) {
            server.tickServer(() -> true);
            // Bounds the wait, so a Null that never appears fails here instead of looping forever.
            assertTrue(server.overworld().getGameTime() < 239);
        }
        long appeared = server.overworld().getGameTime();
        Vec3 offset = nullEntity.position().subtract(player.position());
        // Projects the offset onto the unit look direction, so only distance straight ahead counts
        // and a Null beside or behind the player fails.
        double ahead = offset.dot(player.getLookAngle());
        assertTrue(ahead >= 6 && ahead < 12, "ahead " + ahead);

        Host.tickTo(server, appeared + 100);
        assertTrue(nullEntity.isInvisible());
        double away = Math.sqrt(nullEntity.position().subtract(player.position()).horizontalDistanceSqr());
        assertTrue(away >= 79 && away <= 141, "away " + away);
    }
}
