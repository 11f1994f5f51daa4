// Stand-in for Minecraft's net.minecraft.world.level.block.entity.ChestBlockEntity, not the real class.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity {
    private final ItemStack[] items = new ItemStack[27];

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    /**
     * This only stores the stack, unlike Minecraft, which also calls setChanged.
     */
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
}
