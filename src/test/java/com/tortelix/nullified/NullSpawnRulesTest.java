/*
 * Runs Null's registered spawn rules as a natural spawn at a surface block (y 64) and a cave block
 * (y 40). At the starting time the surface is refused and the cave allowed. After the day time
 * moves, the surface is allowed too, and switching to peaceful refuses both.
 */
package com.tortelix.nullified;

import static org.junit.jupiter.api.Assertions.*;

import com.tortelix.nullified.entities.ModEntities;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 11: the host's spawn check lets Null spawn only off peaceful and in the dark. */
class NullSpawnRulesTest {

    @Test
    void nullSpawnsOnlyOffPeacefulInTheDark(@TempDir Path world) {
        MinecraftServer server = Host.server(world);
        ServerLevel level = server.overworld();
        BlockPos surface = new BlockPos(0, 64, 0);
        BlockPos cave = new BlockPos(0, 40, 0);

        assertFalse(canSpawn(level, surface));
        assertTrue(canSpawn(level, cave));
        // 18000 is midnight in the game's day cycle, so the surface is now dark.
        level.setDayTime(18000);
        assertTrue(canSpawn(level, surface));
        server.setDifficulty(Difficulty.PEACEFUL, true);
        assertFalse(canSpawn(level, surface));
        assertFalse(canSpawn(level, cave));
    }

    private static boolean canSpawn(ServerLevel level, BlockPos pos) {
        return SpawnPlacements.checkSpawnRules(ModEntities.NULL_ENTITY.get(), level, MobSpawnType.NATURAL, pos, level.getRandom());
    }
}
