// Stand-in for Minecraft's ServerLevel: block states in a map, air where none is set, and an entity list.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    private final MinecraftServer server = new MinecraftServer();

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    /**
     * The flags are ignored and the result is always true, with no neighbour updates; Minecraft's
     * setBlock uses the flags and can return false.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos.m_7949_(), state);
        return true;
    }

    /** Host side: fill a box between two corners; count a block. */
    public void fill(Block block, int x1, int y1, int z1, int x2, int y2, int z2) {
        for (int x = x1; x <= x2; x++)
            for (int y = y1; y <= y2; y++)
                for (int z = z1; z <= z2; z++) blocks.put(new BlockPos(x, y, z), block.m_49966_());
    }

    public long count(Block block) {
        return blocks.values().stream().filter(state -> state.m_60713_(block)).count();
    }

    /**
     * This is always null, unlike Minecraft, which returns the block entity placed there.
     */
    public BlockEntity m_7702_(BlockPos pos) { return null; }
    public boolean m_7232_(int chunkX, int chunkZ) { return true; }
    public int m_141937_() { return -64; }
    public int m_151558_() { return 320; }
    public MinecraftServer m_7654_() { return server; }

    public boolean m_7967_(Entity entity) {
        return entities.add(entity);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> test) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && e.m_20191_().intersects(area) && test.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    /**
     * Samples the ray every 0.05 blocks and reports the sample point inside the first blocking
     * block, with no hit face; Minecraft traverses blocks exactly.
     */
    public BlockHitResult m_45547_(ClipContext clip) {
        Vec3 step = clip.to.m_82546_(clip.from);
        int steps = (int) Math.ceil(step.m_82553_() / 0.05);
        for (int i = 0; i <= steps; i++) {
            Vec3 point = clip.from.m_82549_(step.m_82490_((double) i / steps));
            BlockPos pos = BlockPos.m_274446_(point);
            BlockState state = m_8055_(pos);
            if (!state.m_60812_(this, pos).m_83281_()
                    || clip.fluid == ClipContext.Fluid.ANY && !state.m_60819_().m_76178_()) {
                return new BlockHitResult(HitResult.Type.BLOCK, point, pos);
            }
        }
        return new BlockHitResult(HitResult.Type.MISS, clip.to, BlockPos.m_274446_(clip.to));
    }
}
