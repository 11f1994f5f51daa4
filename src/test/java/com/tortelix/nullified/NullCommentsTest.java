/*
 * Places and breaks blocks as the player to check Null's ambient comments. Nothing is said in the
 * open on the surface. Building beside planks on four sides draws one comment from BUILD. Mining
 * underground inside the next 4800 ticks draws nothing, and after that gap it draws one comment
 * from MINE. A second player joining is greeted 400..999 ticks later.
 */
package com.tortelix.nullified;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 9: ambient comments on building, mining and login, one per 4800 ticks. */
class NullCommentsTest {
    /**
     * The four lines any building comment must come from.
     */
    private static final List<String> BUILD = List.of("<null> You're still building. I noticed.",
            "<null> Another wall. It won't change things.", "<null> You built something new. I'll remember where.",
            "<null> More walls. More corners to stand in.");
    /**
     * The four lines any mining comment must come from.
     */
    private static final List<String> MINE = List.of("<null> You're taking the world apart. I watch that too.",
            "<null> Careful down there.", "<null> Digging. You always dig eventually.",
            "<null> Mining now. I count the blocks you remove.");

    private static void placeAndBreak(ServerPlayer player, boolean place) {
        BlockPos origin = player.blockPosition();
        for (int i = 0; i < 300; i++) {
            // Covers 300 cells: x 2..4 from i % 3, y 1..3 below the feet from i / 100, and z 2..31
            // from (i / 3) % 30. For example, i=299 gives (4, -3, 11). Placing uses pos.above(),
            // so placed blocks sit from the feet down to two below.
            BlockPos pos = origin.offset(2 + i % 3, -1 - i / 100, 2 + (i / 3) % 30);
            if (place) player.placeBlock(pos.above(), Blocks.COBBLESTONE.defaultBlockState());
            else player.destroyBlock(pos);
        }
    }

    /**
     * Elapsed overworld game time since "from".
     */
    private static long ticksAfter(MinecraftServer server, long from) {
        return server.overworld().getGameTime() - from;
    }

    @Test
    void buildingMiningAndLoginDrawCommentsOnlyWhereTheyShould(@TempDir Path world) {
        MinecraftServer server = Host.server(world);
        ServerPlayer player = Host.join(server);
        // A Null exists from here on, far from the player.
        Host.addNull(server, 1000, 65, 1000);

        // In the open and on the surface nothing is said.
        placeAndBreak(player, true);
        placeAndBreak(player, false);
        Host.tickTo(server, 1500);
        assertTrue(Host.nullMessages(player).isEmpty());

        // Beside a base, building draws a comment; then mining stays unanswered for 4800 ticks.
        player.teleportTo(100.5, 64, 100.5);
        // Oak planks four blocks away on each side, at foot height, surround the player's spot.
        for (int[] d : new int[][] {{4, 0}, {-4, 0}, {0, 4}, {0, -4}}) {
            player.placeBlock(player.blockPosition().offset(d[0], 0, d[1]), Blocks.OAK_PLANKS.defaultBlockState());
        }
        // Marks the start of the 4800-tick gap that the later assertions count from.
        long built = server.overworld().getGameTime();
        placeAndBreak(player, true);
        // Moved down to y 40 so the breaks that follow happen underground. Because they fall
        // inside the gap, the count stays at one.
        player.teleportTo(100.5, 40, 100.5);
        placeAndBreak(player, false);
        Host.tickTo(server, built + 1500);
        assertEquals(1, Host.nullMessages(player).size());
        assertTrue(BUILD.contains(Host.nullMessages(player).get(0)));

        // Once 4800 ticks have passed since building, mining draws the second comment.
        Host.tickTo(server, built + 4800);
        placeAndBreak(player, false);
        Host.tickTo(server, built + 4800 + 1500);
        assertEquals(2, Host.nullMessages(player).size());
        assertTrue(MINE.contains(Host.nullMessages(player).get(1)));

        // A login is greeted 400..999 ticks later.
        long joined = server.overworld().getGameTime();
        ServerPlayer second = Host.join(server);
        // The loop fails if the greeting has not come within 999 ticks of the join.
        while (Host.nullMessages(second).isEmpty()) {
            server.tickServer(() -> true);
            assertTrue(ticksAfter(server, joined) < 1000);
        }
        // The greeting must not come earlier than 400 ticks.
        assertTrue(ticksAfter(server, joined) >= 400);
    }
}
