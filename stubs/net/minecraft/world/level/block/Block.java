// Stand-in for Minecraft's net.minecraft.world.level.block.Block, not the real class.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    final boolean hasCollision;
    final boolean canOcclude;
    private final BlockState defaultState;

    public Block(Properties properties) {
        this.hasCollision = properties.hasCollision;
        this.canOcclude = properties.canOcclude;
        // The default state never carries properties here, while Minecraft builds it from the
        // properties a subclass adds to its state definition.
        this.defaultState = new BlockState(this, Map.of());
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /** A block that stops movement (hasCollision) and one that fills its space opaquely (canOcclude). */
    public boolean hasCollision() { return hasCollision; }
    public boolean canOcclude() { return canOcclude; }

    public static class Properties {
        private boolean hasCollision = true;
        private boolean canOcclude = true;

        public static Properties of() {
            return new Properties();
        }

        public Properties noCollission() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public Properties noOcclusion() {
            this.canOcclude = false;
            return this;
        }
    }
}
