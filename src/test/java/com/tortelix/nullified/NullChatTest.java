/*
 * Drives chat through Host's server and player, with ask() stepping tick by tick until the next
 * "<null> " line appears. Checks several things in turn: no reply while no Null exists, and fixed
 * replies to keyed lines. It also checks a follow-up window that ends 600 ticks after the
 * question, and that a longer key wins over a shorter one it contains. Last, a burst of unknown
 * lines must draw fewer replies than lines, each one of two fallbacks.
 */
package com.tortelix.nullified;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 7: Null answers chat from its tables, with follow-ups, only while a Null exists. */
class NullChatTest {
    /**
     * Set at the start of the test, before any ask() call reads it.
     */
    private MinecraftServer server;
    private ServerPlayer player;

    /** Says the line and returns Null's reply, checking that it came 200..1499 ticks later. */
    private String ask(String line) {
        // Null's line count is taken first, so the new reply is the one at index "before".
        int before = Host.nullMessages(player).size();
        long asked = server.overworld().getGameTime();
        player.chat(line);
        while (Host.nullMessages(player).size() == before) {
            server.tickServer(() -> true);
            // Fails as soon as 1500 ticks pass with no reply. Together with the check after the
            // loop, the reply delay must fall in 200..1499.
            assertTrue(server.overworld().getGameTime() - asked < 1500, "no reply to " + line);
        }
        assertTrue(server.overworld().getGameTime() - asked >= 200);
        return Host.nullMessages(player).get(before);
    }

    @Test
    void nullRepliesFromItsTablesOnlyWhileItExists(@TempDir Path world) {
        server = Host.server(world);
        player = Host.join(server);
        player.chat("who are you");
        // By tick 150 only the player's own line is present. By tick 1700 there is still no reply,
        // because no Null exists yet.
        Host.tickTo(server, 150);
        assertEquals(List.of("<Steve> who are you"), Host.messages(player));
        Host.tickTo(server, 1700);
        assertTrue(Host.nullMessages(player).isEmpty());

        // The Null is placed far from the player, and the replies below still come, so chat does
        // not need it nearby.
        Host.addNull(server, 1000, 65, 1000);
        assertEquals("<null> error.type=nullified.", ask("who are you"));
        assertEquals("<null> You were consistent. Consistent things are interesting.", ask("Why me?"));

        // A keyed reply opens a 600-tick follow-up window, counted from the question.
        player.chat("who are you");
        // A question after exactly 600 ticks still falls inside the window. In the second run, 601
        // ticks puts it outside, and the same question gets the other answer.
        Host.tick(server, 600);
        player.chat("what happens next");
        Host.tick(server, 1500);
        assertTrue(Host.nullMessages(player).contains("<null> You'll understand it when it does."));
        player.chat("who are you");
        Host.tick(server, 601);
        player.chat("what happens next");
        Host.tick(server, 1500);
        assertTrue(Host.nullMessages(player).contains("<null> You continue. I continue. The gap closes."));

        // A longer key is matched before a shorter one it holds, and opens its own follow-up.
        player.chat("what are you doing");
        // "what" is sent right after the longer key. Besides the longer key's own reply, "what"
        // draws that key's follow-up.
        player.chat("what");
        Host.tick(server, 1500);
        assertTrue(Host.nullMessages(player).containsAll(List.of("<null> Counting.", "<null> How many times you've looked behind you.")));

        // Twenty unknown lines in one tick. Fewer than twenty replies may come, and each must be
        // one of the two fallbacks.
        for (int i = 0; i < 20; i++) player.chat("banana " + i);
        int before = Host.nullMessages(player).size();
        Host.tick(server, 1500);
        List<String> replies = Host.nullMessages(player).subList(before, Host.nullMessages(player).size());
        assertTrue(replies.size() < 20);
        assertTrue(Set.of("<null> ...", "<null> error.parse=unknown.").containsAll(replies));
    }
}
