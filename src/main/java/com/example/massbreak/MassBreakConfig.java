/*
 * Declares the mod's settings in two sections, massbreak and entities, builds one spec from them,
 * and mirrors each value into a public static field that other code reads directly. The fields are
 * overwritten from the spec whenever a config event for this spec arrives. The save method goes
 * the other way: it clamps new values, updates both the fields and the spec, and writes the spec
 * out.
 */
package com.example.massbreak;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "massbreak", bus = Mod.EventBusSubscriber.Bus.MOD)
public class MassBreakConfig {

    /**
     * Built once in the static block below; onConfigLoaded compares against this exact instance.
     */
    public static final ForgeConfigSpec SPEC;

    private static final ForgeConfigSpec.IntValue RANGE_VALUE;
    private static final ForgeConfigSpec.IntValue MAX_BLOCKS_VALUE;
    private static final ForgeConfigSpec.BooleanValue REMOVE_FLUIDS_VALUE;
    private static final ForgeConfigSpec.BooleanValue KILL_ENTITIES_VALUE;
    private static final ForgeConfigSpec.IntValue MAX_ENTITIES_VALUE;
    private static final ForgeConfigSpec.BooleanValue STACK_DROPS_VALUE;

    /**
     * These plain copies keep their defaults until the first matching config event replaces them,
     * so each default should agree with the one given to the builder.
     */
    public static int range = 16;
    public static int maxBlocks = 5000;
    public static boolean removeFluids = true;
    public static boolean killEntities = true;
    public static int maxEntities = 10_000;
    public static boolean stackDrops = false;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Entries defined between push and pop land in that section, so moving a define across a
        // pop changes its key in the stored file.
        builder.push("massbreak");
        RANGE_VALUE = builder
                .comment("Radius around the exact block that was broken.")
                .defineInRange("range", 16, 1, 128);
        MAX_BLOCKS_VALUE = builder
                .comment("Maximum extra blocks broken from one activation.")
                .defineInRange("maxBlocks", 5000, 1, 100_000);
        REMOVE_FLUIDS_VALUE = builder
                .comment("Remove nearby water and lava when a bucket is used.")
                .define("removeFluids", true);
        STACK_DROPS_VALUE = builder
                .comment("Combine mass-break drops into fewer item entities for better performance.")
                .define("stackDrops", false);
        builder.pop();

        builder.push("entities");
        KILL_ENTITIES_VALUE = builder
                .comment("Kill nearby entities of the same type when one dies.")
                .define("killEntities", true);
        MAX_ENTITIES_VALUE = builder
                .comment("Maximum additional entities killed from one death.")
                .defineInRange("maxEntities", 10_000, 1, 100_000);
        builder.pop();

        SPEC = builder.build();
    }

    @SubscribeEvent
    public static void onConfigLoaded(ModConfigEvent event) {
        // Other configs raised on the same mod bus also reach this handler; the reference
        // comparison skips them so their values are never copied here.
        if (event.getConfig().getSpec() != SPEC) return;
        range = RANGE_VALUE.get();
        maxBlocks = MAX_BLOCKS_VALUE.get();
        removeFluids = REMOVE_FLUIDS_VALUE.get();
        killEntities = KILL_ENTITIES_VALUE.get();
        maxEntities = MAX_ENTITIES_VALUE.get();
        stackDrops = STACK_DROPS_VALUE.get();
    }

    public static void save(int newRange, int newMaxBlocks, boolean newRemoveFluids, boolean newKillEntities,
                            int newMaxEntities, boolean newStackDrops) {
        // Uses the same bounds as defineInRange, so the spec never receives an out-of-range value;
        // for example 200 becomes 128 and 0 becomes 1.
        range = Math.max(1, Math.min(128, newRange));
        maxBlocks = Math.max(1, Math.min(100_000, newMaxBlocks));
        maxEntities = Math.max(1, Math.min(100_000, newMaxEntities));
        removeFluids = newRemoveFluids;
        killEntities = newKillEntities;
        stackDrops = newStackDrops;

        RANGE_VALUE.set(range);
        MAX_BLOCKS_VALUE.set(maxBlocks);
        REMOVE_FLUIDS_VALUE.set(removeFluids);
        KILL_ENTITIES_VALUE.set(killEntities);
        MAX_ENTITIES_VALUE.set(maxEntities);
        STACK_DROPS_VALUE.set(stackDrops);
        // The fields were already updated above, so the new values take effect at once without
        // waiting for a reload event.
        SPEC.save();
    }
}
