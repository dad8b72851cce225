// Stand-in for Minecraft's BlockState: its block, and once set waterlogged, its water.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final Boolean waterlogged;

    public BlockState(Block block) {
        this(block, null);
    }

    private BlockState(Block block, Boolean waterlogged) {
        this.block = block;
        this.waterlogged = waterlogged;
    }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block b) { return block == b; }
    public FluidState m_60819_() { return Boolean.TRUE.equals(waterlogged) ? Fluids.f_76193_.state : block.fluid.state; }
    public boolean m_61138_(BooleanProperty property) { return waterlogged != null; }
    /**
     * Sets waterlogged whatever the property, even on a block without one, where Minecraft throws.
     */
    public BlockState m_61124_(BooleanProperty property, Boolean value) { return new BlockState(block, value); }

    public VoxelShape m_60812_(Level level, BlockPos pos) {
        return new VoxelShape(block.item == null);
    }
}
