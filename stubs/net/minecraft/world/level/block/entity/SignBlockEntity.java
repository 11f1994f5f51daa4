// Stand-in for Minecraft's net.minecraft.world.level.block.entity.SignBlockEntity, not the real class.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /**
     * Back text is dropped here, unlike Minecraft, which stores it.
     */
    public boolean setText(SignText text, boolean isFrontText) {
        if (isFrontText) frontText = text;
        return isFrontText;
    }

    public SignText getFrontText() {
        return frontText;
    }
}
