package com.tortelix.nullified.entities.goals;

import com.tortelix.nullified.entities.NullEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Goal that makes Null passively corrupt blocks as it moves through the world.
 *
 * Every half-second Null randomly converts a few blocks near itself:
 *   - Grass / dirt    → Soul Sand
 *   - Stone / cobble  → Blackstone
 *   - Wood planks/logs → Obsidian
 */
public class NullCorruptionGoal extends Goal {

	// The null entity running this goal
	private final NullEntity null_entity;

    // Cooldown timer between corruption attempts (ticks)
    private int cooldown = 0;

	// Constructor, assigns the owner entity and sets no control flags
	public NullCorruptionGoal(NullEntity entity) {
		this.null_entity = entity;
		// Goal doesn't need to own any movement or targeting flags
		this.setFlags(EnumSet.noneOf(Flag.class));
	}

	// --- Goal lifecycle overrides ---
	// These three methods control when the goal starts, stops, and what it does each tick.
    // Always able to run
	@Override
    public boolean canUse() {return true;}

    // This goal always wants to keep running so it never stops on its own.
    @Override
    public boolean canContinueToUse(){return true;}

	// Called every game tick while this goal is active.
    @Override
    public void tick() {
        // Don't corrupt blocks too often
        this.cooldown--;
        // Cooldown starts at 0, so the first tick takes it to -1 and runs at once. After that an
        // attempt runs every 10 ticks.
        if (this.cooldown > 0) return;
        this.cooldown = 10; // try to corrupt every half-second

        BlockPos pos = this.null_entity.blockPosition();
        // Try to corrupt a few random nearby blocks
        for (int i = 0; i < 5; i++) {
            // Offsets span -2..2 on x/z and -1..1 on y, a 5x3x5 box; dy -1 reaches the block under
            // Null's feet. The same block may be picked twice.
            int dx = this.null_entity.getRandom().nextInt(5) - 2;
            int dy = this.null_entity.getRandom().nextInt(3) - 1;
            int dz = this.null_entity.getRandom().nextInt(5) - 2;
            BlockPos target = pos.offset(dx, dy, dz);
            BlockState state = this.null_entity.level().getBlockState(target);

            // Grass / dirt → Soul Sand
            if (state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT)) {
                // Flag 3 notifies neighbours and sends the change to clients.
                this.null_entity.level().setBlock(target, Blocks.SOUL_SAND.defaultBlockState(), 3);
            }
            // Stone / cobble → Blackstone
            else if (state.is(Blocks.STONE) || state.is(Blocks.COBBLESTONE)) {
                this.null_entity.level().setBlock(target, Blocks.BLACKSTONE.defaultBlockState(), 3);
            }
            // Wood → Obsidian
            else if (state.is(Blocks.OAK_PLANKS) || state.is(Blocks.OAK_LOG)) {
                // Only oak and birch planks and logs turn to obsidian; other wood is left alone.
                this.null_entity.level().setBlock(target, Blocks.OBSIDIAN.defaultBlockState(), 3);
            }
            else if (state.is(Blocks.BIRCH_PLANKS) || state.is(Blocks.BIRCH_LOG)) {
                this.null_entity.level().setBlock(target, Blocks.OBSIDIAN.defaultBlockState(), 3);
            }
        }
    }
}
