package com.tortelix.nullified.events;

import com.tortelix.nullified.Nullified;
import com.tortelix.nullified.data.NullWorldData;
import com.tortelix.nullified.entities.ModEntities;
import com.tortelix.nullified.entities.NullEntity;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Handles the server-side logic for spawning Null at a random location far from the player.
 */

@EventBusSubscriber(modid = Nullified.MOD_ID, bus = EventBusSubscriber.Bus.GAME)
public class NullSpawnHandler {

	// we'll check if null can spawn every 200 server ticks. A server tick is 1/20th of a second so it's every 10 seconds
	private static final int SPAWN_CHECK_INTERVAL = 200;  

	// the distance range (in blocks) from the player at which Null can appear.
	private static final int SPAWN_MIN_DIST = 80; 
	/**
	 * Offsets are drawn per axis from [80, 160), so the horizontal distance is roughly 113 to 225
	 * blocks.
	 */
	private static final int SPAWN_MAX_DIST = 160;

	// minimum accumulated ticks before Null can spawn
	private static final long SPAWN_MIN_TICKS = 0L;

	// Tracks game time from the server tick to measure elapsed time between
    // consecutive SPAWN_CHECK_INTERVAL checks.
	private static long sessionStartGameTime = -1L;
	
	@SubscribeEvent
	public static void onServerStarting(ServerStartingEvent event) {
		// Each world counts from its own first tick, not from a world played before it.
		sessionStartGameTime = -1L;
	}

	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		// Overworld holds the persisted spawn state and the game time
		ServerLevel overworld = event.getServer().overworld();

		// current overworld game time
		long currentGameTime = overworld.getGameTime();
        // -1 means not yet set; the first tick after the server starts sets it, and the first
        // check's delta counts from here.
        if (sessionStartGameTime == -1L) {
            sessionStartGameTime = currentGameTime;
        }

		NullWorldData data = NullWorldData.get(overworld);
		// Checked before the interval test, so once spawned nothing further runs, including tick
		// accumulation.
		if (data.isSpawned()) {
            return; // already spawned
        }

		// Only check every 200 ticks to reduce load
		if (currentGameTime % SPAWN_CHECK_INTERVAL != 0) return;

		// Add the real elapsed ticks between the consecutive  check
        long session_delta = currentGameTime - sessionStartGameTime;
		// Normally 200 per check. For example, a stored 1000 plus a delta of 200 gives 1200, and
		// the same delta is persisted.
		long total_accumulated = data.getAccumulatedTicks() + session_delta;
		data.addTicks(session_delta);
        sessionStartGameTime = currentGameTime;

		// Check lower bound
		if (total_accumulated < SPAWN_MIN_TICKS) return;

		// If null already exists on any dimension, skip.
        for (ServerLevel level : event.getServer().getAllLevels()) {
            // A Null present in any loaded level also counts as spawned, ending the scheduled
            // spawn.
            for (Entity entity : level.getEntities().getAll()) {
                if (entity instanceof NullEntity) {
                    data.markSpawned();
                    return;
                }
            }
        }

		// attempt to spawn far off each player
		for(Player player : overworld.players()) {
			// Stops at the first player that gets a Null, so at most one spawns per check.
			if(trySpawnFarFromPlayer(overworld, player)) {
				data.markSpawned();
                return;
			}
		}
	}

	/**
     * Tries up to 20 times to find a valid surface block 80-160 blocks from the player.
     * Once a valid spot is found, creates a NullEntity there.
     *
     * @param level  the server world
     * @param player the player to anchor the search around
     * @return true if Null was successfully spawned, false otherwise
     */
    private static boolean trySpawnFarFromPlayer(ServerLevel level, Player player) {
        // Up to 20 random positions
        for (int attempt = 0; attempt < 20; attempt++) {
            // Random distance 80-160, random x/z sign
            int dx = randomOffset(level, SPAWN_MIN_DIST, SPAWN_MAX_DIST);
            int dz = randomOffset(level, SPAWN_MIN_DIST, SPAWN_MAX_DIST);

            // The cast truncates toward zero, giving the player's integer column plus the offset.
            int x = (int) player.getX() + dx;
            int z = (int) player.getZ() + dz;

            //Find the highest surface block at this x/z
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);

            // getHeight gives the y just above the top motion-blocking block; Null is placed one
            // block higher than that.
            if (y > 0) {
                return spawnNull(player, level, x, y + 1, z);
            }
        }
        return false;
    }


    // Actually creates and places the NullEntity in the world.
    // Sends a chat message to the player so they know someone new "joined".
    private static boolean spawnNull(Player player, ServerLevel level, double x, double y, double z) {
        NullEntity nullEntity = ModEntities.NULL_ENTITY.get().create(level);
        if (nullEntity == null) return false;
        // Adding 0.5 centres Null in the block; yaw is random in 0-360 and pitch is 0.
        nullEntity.moveTo(x + 0.5, y, z + 0.5, level.getRandom().nextFloat() * 360, 0);
        level.addFreshEntity(nullEntity);
        // §e is the yellow formatting code, matching the look of the vanilla join message.
        player.sendSystemMessage(Component.literal("§eNull joined the game"));
        return true;
    }

    private static int randomOffset(ServerLevel level, int min, int max) {
        // nextInt is exclusive of its bound, so dist is 80..159, and the sign is chosen at random.
        int dist = min + level.getRandom().nextInt(max - min);
        return level.getRandom().nextBoolean() ? dist : -dist;
    }
}
