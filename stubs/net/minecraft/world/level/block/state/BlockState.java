// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block b) { return block == b; }
    public FluidState m_60819_() { return block.fluid.state; }

    public VoxelShape m_60812_(Level level, BlockPos pos) {
        return new VoxelShape(block.item == null);
    }
}
