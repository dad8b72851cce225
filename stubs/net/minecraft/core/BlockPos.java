// Stand-in for Minecraft's BlockPos.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public class BlockPos {
    protected int x, y, z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_123341_() { return x; }
    public int m_123342_() { return y; }
    public int m_123343_() { return z; }

    /**
     * This always returns a new copy, even for a position that is already immutable, where
     * Minecraft returns the same object.
     */
    public BlockPos m_7949_() {
        return new BlockPos(x, y, z);
    }

    public static BlockPos m_274446_(Vec3 v) {
        return new BlockPos((int) Math.floor(v.f_82479_), (int) Math.floor(v.f_82480_), (int) Math.floor(v.f_82481_));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (x * 31 + y) * 31 + z;
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos m_122178_(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }
    }
}
