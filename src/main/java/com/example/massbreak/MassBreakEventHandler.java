/*
 * Turns single actions on the server into area-wide ones, reading its settings from
 * MassBreakConfig. Breaking a block clears every block of the same type within a sphere around it,
 * then spawns only half of the collected drops, either merged near the player or at the blocks'
 * own spots. A right-click with the Items.f_42446_ item on one of two fluids queues removal of
 * that fluid in the same kind of sphere. The death of a non-player creature kills nearby living
 * entities of the same type. A shared static flag makes each handler ignore events raised while
 * another mass action is running; a separate login handler shows a one-time message.
 */
package com.example.massbreak;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "massbreak")
public class MassBreakEventHandler {

    /**
     * Set to true only inside the try blocks of the three mass actions and cleared in their
     * finally blocks, so an exception cannot leave it stuck. Every handler except the login one
     * returns early while it is set, so events raised during a mass action cannot start a nested
     * one.
     */
    private static boolean massActionInProgress = false;

    // Ranges up to this radius use precomputed offsets
    private static final int OPTIMIZED_RADIUS = 19;

    /**
     * Maps a radius to its sphere offsets, built lazily by getCachedOffsets; callers only iterate
     * the lists they get back.
     */
    private static final Map<Integer, List<Offset>> OFFSET_CACHE = new HashMap<>();

    /**
     * Position relative to the origin of a break.
     */
    private record Offset(int dx, int dy, int dz) {}
    /**
     * Drop and the position of the block it came from, used when drops are not merged.
     */
    private record LocalDrop(BlockPos pos, ItemStack stack) {}

    /**
     * Boolean stored in the player's persisted sub-tag; once it is true the message is never sent
     * again.
     */
    private static final String WELCOME_MESSAGE_KEY = "MassBreakWelcomeShown";

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        CompoundTag persisted = player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
        if (persisted.m_128471_(WELCOME_MESSAGE_KEY)) {
            return;
        }
        player.m_213846_(Component.m_237113_(
            "Welcome to Mass Break! Break any block and see what happens. " +
            "There are lots of configurations you can customize, and we'd love to hear your ideas! " +
            "Leave your suggestions in the comments. " +
            "Need to clear dropped items? Use /kill @e[type=item] to remove all item drops."
        ));
        persisted.m_128379_(WELCOME_MESSAGE_KEY, true);
        // Writing the sub-tag back under the same key keeps the flag stored whether or not that
        // sub-tag existed before.
        player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persisted);
    }

    /**
     * The broken block itself is left to the normal break. Both scans in massBreakBlocks skip the
     * origin, so only the other matching blocks are cleared here.
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (massActionInProgress) {
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        Player player = event.getPlayer();

        BlockPos originPos = event.getPos();
        BlockState originState = event.getState();
        Block targetBlock = originState.m_60734_();

        massBreakBlocks(level, player, originPos, targetBlock);
    }

    /**
     * The checks run from cheapest to most specific. The config switch comes first, then the
     * m_5776_ side test, the held item, and a 5.0-distance hit test from the player. Only the two
     * fluids named here are handled.
     */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (!MassBreakConfig.removeFluids) {
            return;
        }
        if (event.getLevel().m_5776_()) {
            return;
        }
        if (massActionInProgress) {
            return;
        }

        Player player = event.getEntity();
        ItemStack held = event.getItemStack();

        if (!held.m_150930_(Items.f_42446_)) {
            return;
        }

        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        HitResult hit = player.m_19907_(5.0D, 1.0F, true);
        if (!(hit instanceof BlockHitResult blockHit)) {
            return;
        }

        BlockPos originPos = blockHit.m_82425_();
        BlockState originState = level.m_8055_(originPos);
        FluidState fluidState = originState.m_60819_();

        if (fluidState.m_76178_()) {
            return;
        }

        Fluid fluid = fluidState.m_76152_();
        if (fluid != Fluids.f_76193_ && fluid != Fluids.f_76195_) {
            return;
        }

        // The removal is queued on the server's executor instead of running inside the event. The
        // player may no longer pass m_6084_ when it runs, so that is checked again, and
        // massRemoveFluid checks the busy flag again.
        level.m_7654_().execute(() -> {
            if (!player.m_6084_()) {
                return;
            }
            massRemoveFluid(level, originPos, fluid);
        });
    }

    /**
     * Radius is clamped to 1..128 and maxBlocks to at least 1. For example, range 0 becomes 1 and
     * range 200 becomes 128. Drops are only gathered while blocks are cleared and are spawned
     * once, after the scan.
     */
    private static void massBreakBlocks(ServerLevel level, Player player, BlockPos originPos, Block targetBlock) {
        massActionInProgress = true;
        try {
            Map<ItemKey, Integer> stacks = new HashMap<>();
            List<LocalDrop> drops = new ArrayList<>();

            int radius = Math.max(1, Math.min(128, MassBreakConfig.range));
            int maxBlocks = Math.max(1, MassBreakConfig.maxBlocks);
            int broken = 0;

            // Spherical break; small radii use cached offsets
            if (radius <= OPTIMIZED_RADIUS) {
                // Cached offsets are ordered x, then y, then z, the same order as the loop below.
                // So the maxBlocks cap cuts off the same blocks whichever path runs.
                List<Offset> offsets = getCachedOffsets(radius);
                BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
                for (Offset off : offsets) {
                    // Checking before each block means the count can never exceed maxBlocks.
                    if (broken >= maxBlocks) break;
                    // One mutable cursor is reused for every position. LocalDrop therefore stores
                    // the result of m_7949_ rather than the cursor itself.
                    cursor.m_122178_(originPos.m_123341_() + off.dx(), originPos.m_123342_() + off.dy(), originPos.m_123343_() + off.dz());
                    // Avoid touching unloaded chunks
                    if (!level.m_7232_(cursor.m_123341_() >> 4, cursor.m_123343_() >> 4)) continue;
                    BlockState state = level.m_8055_(cursor);
                    if (!state.m_60713_(targetBlock)) continue;
                    collectAndBreak(level, player, cursor, state, stacks, drops);
                    broken++;
                }
            } else {
                int radiusSq = radius * radius;

                int minX = originPos.m_123341_() - radius;
                int maxX = originPos.m_123341_() + radius;
                // Y is clamped to the bounds given by m_141937_ and m_151558_ minus 1, so no rows
                // outside the level are scanned.
                int minY = Math.max(level.m_141937_(), originPos.m_123342_() - radius);
                int maxY = Math.min(level.m_151558_() - 1, originPos.m_123342_() + radius);
                int minZ = originPos.m_123343_() - radius;
                int maxZ = originPos.m_123343_() + radius;

                BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

                for (int x = minX; x <= maxX; x++) {
                    for (int y = minY; y <= maxY; y++) {
                        for (int z = minZ; z <= maxZ; z++) {
                            int dx = x - originPos.m_123341_();
                            int dy = y - originPos.m_123342_();
                            int dz = z - originPos.m_123343_();
                            // Integer overflow is not possible, since radius is at most 128 and
                            // the sum is at most 49152. Example: with radius 20, offset (12,12,12)
                            // gives 432, which is above 400, so it is skipped.
                            int distanceSq = dx * dx + dy * dy + dz * dz;
                            if (distanceSq > radiusSq) continue;
                            if (x == originPos.m_123341_() && y == originPos.m_123342_() && z == originPos.m_123343_()) continue;

                            cursor.m_122178_(x, y, z);
                            if (!level.m_7232_(cursor.m_123341_() >> 4, cursor.m_123343_() >> 4)) continue;
                            BlockState state = level.m_8055_(cursor);
                            if (!state.m_60713_(targetBlock)) continue;

                            collectAndBreak(level, player, cursor, state, stacks, drops);
                            broken++;
                            // This break leaves only the z loop; the checks after the y and x
                            // loops carry the stop outward.
                            if (broken >= maxBlocks) break;
                        }
                        if (broken >= maxBlocks) break;
                    }
                    if (broken >= maxBlocks) break;
                }
            }
            if (MassBreakConfig.stackDrops) {
                // Spawn items at a reachable point near the player (with line-of-sight clamp)
                spawnHalfStackedDrops(level, player, stacks);
            } else {
                // Preserve each block's local position for non-stacked drops
                spawnHalfOriginalDrops(level, drops);
            }
        } finally {
            massActionInProgress = false;
        }
    }

    /**
     * Builds the list once per radius and reuses it afterwards. Only points with dx²+dy²+dz² ≤
     * radius² are kept, and the origin is excluded. For example, radius 1 yields just the 6 face
     * neighbours.
     */
    private static List<Offset> getCachedOffsets(int radius) {
        List<Offset> cached = OFFSET_CACHE.get(radius);
        if (cached != null) return cached;

        List<Offset> offsets = new ArrayList<>();
        int radiusSq = radius * radius;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0) continue;
                    int distanceSq = dx * dx + dy * dy + dz * dz;
                    if (distanceSq <= radiusSq) {
                        offsets.add(new Offset(dx, dy, dz));
                    }
                }
            }
        }
        OFFSET_CACHE.put(radius, offsets);
        return offsets;
    }

    /**
     * Drops are computed from the state, block entity and held tool before the block is replaced.
     * Replacing first would lose the block entity's contribution. Empty stacks are skipped in both
     * modes.
     */
    private static void collectAndBreak(ServerLevel level, Player player, BlockPos pos, BlockState state,
                                        Map<ItemKey, Integer> stacks, List<LocalDrop> drops) {
        BlockEntity be = level.m_7702_(pos);
        ItemStack tool = player.m_21205_();
        List<ItemStack> blockDrops = Block.m_49874_(state, level, pos, be, player, tool);

        if (MassBreakConfig.stackDrops) {
            for (ItemStack drop : blockDrops) {
                if (drop.m_41619_()) {
                    continue;
                }
                ItemKey key = new ItemKey(drop);
                // Counts for equal items from different blocks add up under one ItemKey.
                stacks.put(key, stacks.getOrDefault(key, 0) + drop.m_41613_());
            }
        } else {
            for (ItemStack drop : blockDrops) {
                if (drop.m_41619_()) {
                    continue;
                }
                drops.add(new LocalDrop(pos.m_7949_(), drop.m_41777_()));
            }
        }

        // The block is replaced with the default state of Blocks.f_50016_ using flag 3.
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /**
     * Nothing is spawned if the player fails m_6084_ by now; the blocks are already gone at that
     * point.
     */
    private static void spawnHalfStackedDrops(ServerLevel level, Player player, Map<ItemKey, Integer> stacks) {
        if (stacks.isEmpty()) {
            return;
        }
        if (!player.m_6084_()) {
            return;
        }

        Map<ItemKey, Integer> resultStacks = new HashMap<>();
        for (Map.Entry<ItemKey, Integer> entry : stacks.entrySet()) {
            int total = entry.getValue();
            // Half is rounded up, so 5 gives 3 and 1 gives 1. It only drops to 0 or below for a
            // total of 0 or less.
            int half = (total + 1) / 2;
            if (half <= 0) {
                continue;
            }
            resultStacks.put(entry.getKey(), half);
        }

        if (resultStacks.isEmpty()) {
            return;
        }

        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        // The drop target is the point 5 units along the look direction from the eye.
        Vec3 target = eye.m_82549_(look.m_82490_(5.0));
        Vec3 spawnPos = findDropPosition(level, player, eye, target);

        for (Map.Entry<ItemKey, Integer> entry : resultStacks.entrySet()) {
            ItemStack sample = entry.getKey().stack;
            int remaining = entry.getValue();
            int maxStack = sample.m_41741_();
            // Totals larger than the item's maximum stack size from m_41741_ are split up. For
            // example, 130 with a maximum of 64 spawns 64, 64 and 2.
            while (remaining > 0) {
                int toDrop = Math.min(remaining, maxStack);
                ItemStack copy = sample.m_41777_();
                copy.m_41764_(toDrop);
                ItemEntity item = new ItemEntity(level, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, copy);
                item.m_32010_(10);
                level.m_7967_(item);
                remaining -= toDrop;
            }
        }
    }

    /**
     * Traces from the eye to the raw point against block collider shapes, ignoring fluids. If
     * nothing is hit, the raw point is used as is.
     */
    private static Vec3 findDropPosition(ServerLevel level, Player player, Vec3 eye, Vec3 raw) {
        ClipContext clip = new ClipContext(
            eye,
            raw,
            ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE,
            player
        );

        HitResult hit = level.m_45547_(clip);
        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            Vec3 hitPos = hit.m_82450_();
            // The direction points from the hit back toward the eye. If its length is 0, it stays
            // a zero vector and every candidate equals the hit point.
            Vec3 dir = eye.m_82546_(hitPos);
            double length = dir.m_82553_();
            if (length > 0) {
                dir = dir.m_82490_(1.0 / length);
            }
            // Step back towards the eye until a spot without collision is found
            for (double offset = 0.35; offset <= 2.0; offset += 0.15) {
                Vec3 candidate = hitPos.m_82549_(dir.m_82490_(offset));
                if (isOpenPosition(level, candidate)) {
                    return candidate;
                }
            }
            return hitPos.m_82549_(dir.m_82490_(0.35));
        }

        return raw;
    }

    /**
     * Only the block cell containing the point is tested, through its state's shape at that
     * position. Where the point lies inside the cell does not matter.
     */
    private static boolean isOpenPosition(ServerLevel level, Vec3 pos) {
        BlockPos blockPos = BlockPos.m_274446_(pos);
        BlockState state = level.m_8055_(blockPos);
        return state.m_60812_(level, blockPos).m_83281_();
    }

    /**
     * Keeps half of all items, rounded up, handing them out in the order the blocks were broken,
     * so later blocks may get nothing. Example: stacks of 3, 4 and 2 make 9, so 5 are kept. The
     * first stack spawns 3, the second spawns 2, and the third spawns none. The sum is a long so
     * very large totals cannot overflow.
     */
    private static void spawnHalfOriginalDrops(ServerLevel level, List<LocalDrop> drops) {
        if (drops.isEmpty()) {
            return;
        }

        long totalItems = 0;
        for (LocalDrop drop : drops) {
            totalItems += drop.stack().m_41613_();
        }

        long remainingToKeep = (totalItems + 1) / 2;
        if (remainingToKeep <= 0) {
            return;
        }

        for (LocalDrop drop : drops) {
            if (remainingToKeep <= 0) {
                break;
            }
            ItemStack stackCopy = drop.stack().m_41777_();
            int toDrop = (int) Math.min(remainingToKeep, stackCopy.m_41613_());
            stackCopy.m_41764_(toDrop);
            Block.m_49840_(level, drop.pos(), stackCopy);
            remainingToKeep -= toDrop;
        }
    }

    /**
     * Uses the same clamps and box as massBreakBlocks but does not skip the origin, so the clicked
     * fluid is removed too. The early return at the cap still runs the finally block.
     */
    private static void massRemoveFluid(ServerLevel level, BlockPos originPos, Fluid targetFluid) {
        if (massActionInProgress) {
            return;
        }

        massActionInProgress = true;
        try {
            int radius = Math.max(1, Math.min(128, MassBreakConfig.range));
            int maxBlocks = Math.max(1, MassBreakConfig.maxBlocks);
            int removed = 0;

            int radiusSq = radius * radius;
            int minX = originPos.m_123341_() - radius;
            int maxX = originPos.m_123341_() + radius;
            int minY = Math.max(level.m_141937_(), originPos.m_123342_() - radius);
            int maxY = Math.min(level.m_151558_() - 1, originPos.m_123342_() + radius);
            int minZ = originPos.m_123343_() - radius;
            int maxZ = originPos.m_123343_() + radius;

            BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

            for (int x = minX; x <= maxX; x++) {
                for (int y = minY; y <= maxY; y++) {
                    for (int z = minZ; z <= maxZ; z++) {
                        int dx = x - originPos.m_123341_();
                        int dy = y - originPos.m_123342_();
                        int dz = z - originPos.m_123343_();
                        int distanceSq = dx * dx + dy * dy + dz * dz;
                        if (distanceSq > radiusSq) continue;

                        cursor.m_122178_(x, y, z);
                        if (!level.m_7232_(cursor.m_123341_() >> 4, cursor.m_123343_() >> 4)) continue;
                        BlockState state = level.m_8055_(cursor);
                        FluidState fluidState = state.m_60819_();
                        if (fluidState.m_76178_()) {
                            continue;
                        }
                        // Only fluids equal to the target by reference are removed.
                        if (fluidState.m_76152_() != targetFluid) {
                            continue;
                        }

                        // States that have property f_61362_ keep their block with that property
                        // set to false. All other states are replaced with the default state of
                        // Blocks.f_50016_.
                        level.m_7731_(cursor, state.m_61138_(BlockStateProperties.f_61362_)
                            ? state.m_61124_(BlockStateProperties.f_61362_, false) : Blocks.f_50016_.m_49966_(), 3);
                        removed++;
                        if (removed >= maxBlocks) {
                            return;
                        }
                    }
                }
            }
        } finally {
            massActionInProgress = false;
        }
    }

    /**
     * Players are never the trigger and never a victim.
     */
    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        if (!MassBreakConfig.killEntities) {
            return;
        }
        if (massActionInProgress) {
            return;
        }

        LivingEntity deadEntity = event.getEntity();
        if (deadEntity instanceof Player) return;

        if (!(deadEntity.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        // Range here only has a lower bound of 1. The area is a box grown by range on every side,
        // not a sphere.
        final int range = Math.max(1, MassBreakConfig.range);
        final AABB area = deadEntity.m_20191_().m_82400_(range);
        // The list is gathered before the flag is set. It holds entities that pass m_6084_ and
        // share the dead entity's m_6095_.
        final List<LivingEntity> nearby = level.m_6443_(LivingEntity.class, area, e ->
            e != deadEntity && e.m_6084_() && e.m_6095_() == deadEntity.m_6095_() && !(e instanceof Player)
        );

        massActionInProgress = true;
        try {
            int killed = 0;
            for (LivingEntity entity : nearby) {
                // maxEntities is not clamped, so a value of 0 or less kills nothing.
                if (killed >= MassBreakConfig.maxEntities) break;
                // Alive is checked again because earlier kills in this loop may already have
                // changed entities in the list.
                if (!entity.m_6084_()) continue;
                entity.m_6074_();
                killed++;
            }
        } finally {
            massActionInProgress = false;
        }
    }

    /**
     * Merge key for drops. It holds its own copy with count 1, so equality ignores quantity and
     * later changes to the original stack.
     */
    private static class ItemKey {
        private final ItemStack stack;

        ItemKey(ItemStack stack) {
            this.stack = stack.m_41777_();
            this.stack.m_41764_(1);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof ItemKey other)) return false;
            // Two keys are equal when ItemStack.m_150942_ accepts their stacks.
            return ItemStack.m_150942_(this.stack, other.stack);
        }

        @Override
        public int hashCode() {
            // The hash uses only m_41720_, so keys that are equal must share that value. Stacks
            // with the same m_41720_ that m_150942_ rejects share a bucket and are told apart by
            // equals.
            return this.stack.m_41720_().hashCode();
        }
    }
}
