// Stand-in for Minecraft's Blocks: air; the host makes the other blocks.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Fluids;

public class Blocks {
    public static final Block f_50016_ = new Block(null, Fluids.EMPTY);
}
