/*
 * Builds a walled 7x7 base with a chest holding netherrack and snapshots every block in a 97x13x97
 * box. A player then paces and turns near a Null for up to 40000 ticks. sabotage() looks for one
 * of five outcomes: a changed chest, pillagers, a sign, netherrack or fire, or a block swap. None
 * may appear by tick 12000, and one must appear afterwards.
 */
package com.tortelix.nullified;

import static org.junit.jupiter.api.Assertions.*;

import com.tortelix.nullified.entities.NullEntity;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 5: from phase 2 on, Null sabotages the base of a player who moves and looks away. */
class NullSabotageTest {
    /**
     * Blocks that corruption produces, so changes to these are not counted as sabotage.
     */
    private static final Set<Block> CORRUPTED = Set.of(Blocks.SOUL_SAND, Blocks.BLACKSTONE, Blocks.OBSIDIAN);
    /**
     * Inside the base. Slot 3 starts with five netherrack.
     */
    private static final BlockPos CHEST = new BlockPos(0, 64, 8);

    /** What sabotage has left in the world so far, or null where there is none. */
    @Nullable
    private static String sabotage(ServerLevel level, Map<BlockPos, Block> before) {
        ChestBlockEntity chest = (ChestBlockEntity) level.getBlockEntity(CHEST);
        // Slot 3 emptied means the chest was changed. Slot 0 must then hold a single netherrack.
        if (chest.getItem(3).isEmpty()) {
            assertSame(Items.NETHERRACK, chest.getItem(0).getItem());
            assertEquals(1, chest.getItem(0).getCount());
            return "chest";
        }
        // Any pillager anywhere in the level counts.
        for (Entity entity : level.getEntities().getAll()) {
            if (entity instanceof Pillager) return "pillagers";
        }
        // Every block type present before, so a swap may only use types that were already in the
        // box.
        Set<Block> existing = new HashSet<>(before.values());
        for (Map.Entry<BlockPos, Block> entry : before.entrySet()) {
            Block now = level.getBlockState(entry.getKey()).getBlock();
            // Unchanged and corrupted cells are skipped, and the first other change decides the
            // result.
            if (now == entry.getValue() || CORRUPTED.contains(now)) continue;
            if (now == Blocks.OAK_SIGN) {
                SignBlockEntity sign = (SignBlockEntity) level.getBlockEntity(entry.getKey());
                String text = "";
                // Joins the four front lines. A blank sign gives an empty string and fails.
                for (int line = 0; line < 4; line++) text += sign.getFrontText().getMessage(line, false).getString();
                assertFalse(text.isEmpty());
                return "sign";
            }
            if (now == Blocks.NETHERRACK || now == Blocks.FIRE) return "netherrack or fire";
            // Any other change must be a block type already in the box.
            assertTrue(existing.contains(now), "unexpected " + now);
            return "swap";
        }
        return null;
    }

    @Test
    void nullSabotagesTheBaseOnceInPhaseTwo(@TempDir Path world) {
        MinecraftServer server = Host.server(world);
        ServerLevel level = server.overworld();
        // A cobblestone floor at y 63 over x -3..3, z 5..11, with three-high walls on the edges
        // and oak logs at the corners. For example, (-3,64,5) is log, (0,64,5) is planks, and
        // (0,64,8) stays empty for the chest.
        for (int x = -3; x <= 3; x++) for (int z = 5; z <= 11; z++) {
            level.setBlock(new BlockPos(x, 63, z), Blocks.COBBLESTONE.defaultBlockState(), 3);
            boolean corner = (x == -3 || x == 3) && (z == 5 || z == 11);
            // The condition is false for interior columns, so they get only the floor.
            for (int y = 64; y <= 66 && (x == -3 || x == 3 || z == 5 || z == 11); y++) {
                level.setBlock(new BlockPos(x, y, z), (corner ? Blocks.OAK_LOG : Blocks.OAK_PLANKS).defaultBlockState(), 3);
            }
        }
        level.setBlock(CHEST, Blocks.CHEST.defaultBlockState(), 3);
        ((ChestBlockEntity) level.getBlockEntity(CHEST)).setItem(3, new ItemStack(Items.NETHERRACK, 5));
        Map<BlockPos, Block> before = new HashMap<>();
        // Records 97 × 13 × 97 = 122317 positions, covering the base and the ground around it.
        for (int x = -48; x <= 48; x++) for (int y = 58; y <= 70; y++) for (int z = -48; z <= 48; z++) {
            before.put(new BlockPos(x, y, z), level.getBlockState(new BlockPos(x, y, z)).getBlock());
        }
        ServerPlayer player = Host.join(server);
        NullEntity nullEntity = Host.addNull(server, 0.5, 65, -30.5);

        String found = null;
        for (int t = 1; t <= 40000 && found == null; t++) {
            // The player paces back and forth, turning now and then. As on a real server, walking
            // moves the player without giving it motion.
            player.setPos(player.position().add((t / 40) % 2 == 0 ? 0.1 : -0.1, 0, 0));
            // Yaw steps by 37 degrees every 400 ticks, wrapping at 360. For example, t=4000 gives
            // 370 % 360 = 10.
            player.setYRot((t / 400) * 37 % 360);
            server.tickServer(() -> true);
            // At exactly tick 12000, nothing may have happened yet.
            if (t == 12000) assertNull(sabotage(level, before), "sabotage before phase 2");
            // After tick 12000 the world is checked every 500 ticks, and the loop stops at the
            // first result.
            if (t > 12000 && t % 500 == 0) found = sabotage(level, before);
        }
        assertNotNull(found);
    }
}
