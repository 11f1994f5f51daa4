/*
 * Fills a 5x3x5 box around a Null with a repeating block layout, ticks to 2000, then walks the box
 * again in the same order. A block with an entry in CORRUPTED must now be its mapped block, and
 * every other block must be unchanged.
 */
package com.tortelix.nullified;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 6: the blocks around Null turn to soul sand, blackstone and obsidian; others stay. */
class NullCorruptionTest {
    /**
     * The expected replacements: soil becomes soul sand, stone becomes blackstone, and the listed
     * oak and birch wood becomes obsidian.
     */
    private static final Map<Block, Block> CORRUPTED = Map.of(
            Blocks.GRASS_BLOCK, Blocks.SOUL_SAND, Blocks.DIRT, Blocks.SOUL_SAND,
            Blocks.STONE, Blocks.BLACKSTONE, Blocks.COBBLESTONE, Blocks.BLACKSTONE,
            Blocks.OAK_PLANKS, Blocks.OBSIDIAN, Blocks.OAK_LOG, Blocks.OBSIDIAN,
            Blocks.BIRCH_PLANKS, Blocks.OBSIDIAN, Blocks.BIRCH_LOG, Blocks.OBSIDIAN);
    /**
     * Thirteen entries cycled over the box's 75 cells, so each layer gets a mix. For example, cell
     * 13 is grass again. Spruce, glass, netherrack and air have no entry and must stay as placed.
     */
    private static final List<Block> LAYOUT = List.of(Blocks.GRASS_BLOCK, Blocks.DIRT, Blocks.STONE, Blocks.COBBLESTONE,
            Blocks.OAK_PLANKS, Blocks.OAK_LOG, Blocks.BIRCH_PLANKS, Blocks.BIRCH_LOG, Blocks.SPRUCE_PLANKS,
            Blocks.SPRUCE_LOG, Blocks.GLASS, Blocks.NETHERRACK, Blocks.AIR);

    @Test
    void blocksAroundNullAreCorrupted(@TempDir Path world) {
        MinecraftServer server = Host.server(world);
        ServerLevel level = server.overworld();
        // The Null stands at the centre column of the box, x -2..2, y 63..65, z -2..2.
        Host.addNull(server, 0.5, 64, 0.5);
        int i = 0;
        for (int x = -2; x <= 2; x++) for (int y = 63; y <= 65; y++) for (int z = -2; z <= 2; z++) {
            level.setBlock(new BlockPos(x, y, z), LAYOUT.get(i++ % LAYOUT.size()).defaultBlockState(), 3);
        }

        Host.tickTo(server, 2000);

        // Reset so the second pass walks the same order and can recover the block placed at each
        // cell.
        i = 0;
        for (int x = -2; x <= 2; x++) for (int y = 63; y <= 65; y++) for (int z = -2; z <= 2; z++) {
            Block placed = LAYOUT.get(i++ % LAYOUT.size());
            // getOrDefault returns the placed block itself when it has no mapping, so those cells
            // must be unchanged.
            assertSame(CORRUPTED.getOrDefault(placed, placed), level.getBlockState(new BlockPos(x, y, z)).getBlock());
        }
    }
}
