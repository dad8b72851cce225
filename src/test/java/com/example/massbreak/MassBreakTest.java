/*
 * Runs the mod end to end against the stub game. Before every test, start builds the mod classes,
 * registers their event handlers and loads massbreak-common.toml from a fresh temporary game
 * directory, and then the player is added to the level. Tests act through the stub Player and
 * LivingEntity, whose login, breakBlock, useItem and die post Forge events to the mod. They then
 * check the blocks, the entities and the static MassBreakConfig fields. Tests set those fields
 * directly after start, and a later call to start reads them back from the file.
 */
package com.example.massbreak;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoadingContext;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MassBreakTest {
    /**
     * JUnit gives each test a fresh, empty directory, so start finds no config file and writes the
     * defaults.
     */
    @TempDir
    Path gameDir;
    /**
     * JUnit makes a new instance for each test, so every test gets its own level and player.
     * Stone's item stacks to 8 and dirt's to 64, which the stacked-drops test relies on.
     */
    final ServerLevel level = new ServerLevel();
    final Player player = new Player(level, 0, 0, -10);
    final Block stone = new Block(new Item(8), Fluids.EMPTY);
    final Block dirt = new Block(new Item(64), Fluids.EMPTY);

    @BeforeEach
    void start() throws Exception {
        ModLoadingContext.start(gameDir, MassBreak.class, MassBreakConfig.class, MassBreakEventHandler.class);
        // Added after start, so the player is the first entity; the kill test indexes from it and
        // expects it to stay.
        level.m_7967_(player);
    }

    List<Object> settings() {
        return List.of(MassBreakConfig.range, MassBreakConfig.maxBlocks, MassBreakConfig.removeFluids,
                MassBreakConfig.killEntities, MassBreakConfig.maxEntities, MassBreakConfig.stackDrops);
    }

    @Test
    void startLoadsTheConfigFileOrWritesTheDefaults() throws Exception {
        Path file = gameDir.resolve("config/massbreak-common.toml");
        // Defaults in settings() order: range 16, maxBlocks 5000, removeFluids true, killEntities
        // true, maxEntities 10000, stackDrops false.
        assertEquals(List.of(16, 5000, true, true, 10000, false), settings());
        assertTrue(Files.readString(file).contains("maxBlocks = 5000"));
        // Keys sit under two TOML sections, [massbreak] and [entities], and the second start must
        // read all of them back.
        Files.writeString(file, "[massbreak]\nrange = 5\nmaxBlocks = 7\nremoveFluids = false\nstackDrops = true\n"
                + "[entities]\nkillEntities = false\nmaxEntities = 3\n");
        start();
        assertEquals(List.of(5, 7, false, false, 3, true), settings());
    }

    /**
     * Acts on every widget whose label starts with message, so a label that goes on past the
     * prefix still matches. Edit boxes receive typed; any other match is cast to Button and
     * pressed, and typed is ignored.
     */
    void use(Screen screen, String message, String typed) {
        for (AbstractWidget w : screen.widgets) {
            if (!w.getMessage().getString().startsWith(message)) continue;
            if (w instanceof EditBox box) box.m_94144_(typed);
            else ((Button) w).onPress();
        }
    }

    @Test
    void configScreenSavesClampedValuesOrCancels() throws Exception {
        Minecraft minecraft = new Minecraft();
        Screen modsList = new Screen(Component.m_237113_("Mods"));
        // The stub's Mods-list path: the factory the mod registered builds the screen with
        // modsList as its parent, and minecraft shows it.
        Screen screen = ModLoadingContext.openConfigScreen(minecraft, modsList);
        GuiGraphics onLabel = new GuiGraphics(), elsewhere = new GuiGraphics();
        // Same x, with y 40 against 60: the tooltip must appear only for the point on the radius
        // label.
        screen.m_88315_(onLabel, 120, 40, 0);
        screen.m_88315_(elsewhere, 120, 60, 0);
        assertTrue(onLabel.drawn.contains("tooltip: Above 19 radius may cause bad performance."));
        assertTrue(elsewhere.drawn.stream().noneMatch(text -> text.startsWith("tooltip")));

        // 500 is saved as 128, so the radius is clamped to at most 128. "many" is not a number and
        // leaves maxBlocks at 5000.
        use(screen, "Radius", "500");
        use(screen, "Maximum Blocks", "many");
        use(screen, "Maximum Entities", "7");
        // The three toggles flip true, true, false to false, false, true. Save comes last so the
        // flipped values are written.
        for (String button : List.of("Kill Entities", "Remove Water/Lava", "Drop Mode", "Save")) use(screen, button, null);
        List<Object> saved = List.of(128, 5000, false, false, 7, true);
        assertEquals(saved, settings());
        // Saving returns to the screen that opened the config screen.
        assertSame(modsList, minecraft.screen);
        String file = Files.readString(gameDir.resolve("config/massbreak-common.toml"));
        assertTrue(file.contains("range = 128") && file.contains("maxEntities = 7") && file.contains("stackDrops = true"));

        // A second screen starts from the saved values. Cancel must drop its radius edit and
        // toggle, and also go back to modsList.
        screen = ModLoadingContext.openConfigScreen(minecraft, modsList);
        use(screen, "Radius", "3");
        use(screen, "Kill Entities", null);
        use(screen, "Cancel", null);
        assertEquals(saved, settings());
        assertSame(modsList, minecraft.screen);
    }

    @Test
    void welcomeMessageOnFirstLoginOnly() {
        // The second login must add nothing, so the mod has to remember across logins that this
        // player was welcomed.
        player.login();
        player.login();
        assertEquals(1, player.messages.size());
        assertTrue(player.messages.get(0).startsWith("Welcome to Mass Break!"));
    }

    /**
     * Leaves out item entities in block (0, 0, 0), where the stub Player's own break drops the
     * origin's item at (0.5, 0.5, 0.5). What remains comes from the mass break.
     */
    List<ItemEntity> drops() {
        return level.entities.stream().filter(e -> e instanceof ItemEntity).map(e -> (ItemEntity) e)
                .filter(e -> !BlockPos.m_274446_(e.position).equals(new BlockPos(0, 0, 0))).toList();
    }

    /** A 7x7x7 cube of stone around the origin with one dirt block; radius 2 holds 32 stone besides the origin. */
    void breakCluster() {
        MassBreakConfig.range = 2;
        level.fill(stone, -3, -3, -3, 3, 3, 3);
        level.fill(dirt, 1, 0, 0, 1, 0, 0);
        player.breakBlock(new BlockPos(0, 0, 0));
        // 342 − 32 is the cube's 343 blocks less the dirt, with 32 stone removed counting the
        // origin. That matches the 33 positions with x² + y² + z² ≤ 4, less the dirt one. The dirt
        // lies inside the radius yet stays, so only the broken block's kind goes.
        assertEquals(342 - 32, level.count(stone));
        assertEquals(1, level.count(dirt));
    }

    @Test
    void massBreakGivesBackHalfTheDropsAtTheBlocks() {
        breakCluster();
        // Sums stack sizes rather than entities, since one entity may hold several items.
        assertEquals(16, drops().stream().mapToInt(e -> e.stack.m_41613_()).sum());
        // Each drop must lie within distance 2 of the origin block's centre, that is, at the
        // broken blocks and not by the player.
        for (ItemEntity drop : drops()) assertTrue(drop.position.m_82546_(new Vec3(0.5, 0.5, 0.5)).m_82553_() <= 2);
    }

    @Test
    void massBreakStacksHalfTheDropsInFrontOfThePlayer() {
        MassBreakConfig.stackDrops = true;
        breakCluster();
        // 16 stone at stone's stack limit of 8 makes exactly two full stacks.
        assertEquals(2, drops().size());
        for (ItemEntity drop : drops()) {
            assertEquals(8, drop.stack.m_41613_());
            // z = −5 lies halfway between the player at z = −10 and the cluster at the origin.
            assertEquals(-5, drop.position.f_82481_, 1e-9);
        }
    }

    @Test
    void massBreakStopsAtMaxBlocksAndReachesBeyondTheCachedRadius() {
        MassBreakConfig.maxBlocks = 5;
        level.fill(stone, -3, 0, -3, 3, 0, 3);
        player.breakBlock(new BlockPos(0, 0, 0));
        // 49 − 6: the mass break stops after maxBlocks = 5 blocks, and the stub Player breaks the
        // origin itself.
        assertEquals(49 - 6, level.count(stone));

        MassBreakConfig.range = 20;
        MassBreakConfig.maxBlocks = 5000;
        // 26 dirt, from x = 100 to x = 125.
        level.fill(dirt, 100, 0, 0, 125, 0, 0);
        player.breakBlock(new BlockPos(100, 0, 0));
        // Range 20 takes x = 100 to 120, which is 21 blocks, and leaves x = 121 to 125, which is 5
        // dirt. A range set above the default 16 that start loaded must still be reached in full.
        assertEquals(5, level.count(dirt));
        assertTrue(level.m_8055_(new BlockPos(121, 0, 0)).m_60713_(dirt));
    }

    @Test
    void bucketRemovesThatFluidsSourcesInTheRadius() {
        Block water = new Block(null, Fluids.f_76193_), lava = new Block(null, Fluids.f_76195_);
        MassBreakConfig.range = 5;
        Player holder = new Player(level, 0, 0, 0);
        // Looks straight down onto the water at (0, −1, 0).
        holder.look = new Vec3(0, -1, 0);
        level.fill(water, -3, -1, -3, 3, -1, 3);
        // The lava at x = 4 is within range 5 but is another fluid; the water at x = 10 is out of
        // range.
        level.fill(lava, 4, -1, 0, 4, -1, 0);
        level.fill(water, 10, -1, 0, 10, -1, 0);
        BlockPos stairs = new BlockPos(3, -1, 3);
        // A waterlogged stone block replaces the water at (3, −1, 3).
        level.m_7731_(stairs, stone.m_49966_().m_61124_(BlockStateProperties.f_61362_, true), 3);
        // The first use is with an empty hand and the second with removeFluids off; neither may
        // remove anything.
        holder.useItem();
        MassBreakConfig.removeFluids = false;
        holder.mainHand = new ItemStack(Items.f_42446_, 1);
        holder.useItem();
        // 50 is the 48 water left in the layer after the stone took one spot, plus the water at x
        // = 10 and the lava.
        assertEquals(50, level.count(water) + level.count(lava));

        MassBreakConfig.removeFluids = true;
        holder.useItem();
        // Only the far water remains and the lava in range is untouched, so only the targeted
        // fluid goes.
        assertEquals(1, level.count(water));
        assertEquals(1, level.count(lava));
        // The stone stays but its fluid state is now empty, so waterlogged blocks are drained, not
        // removed.
        assertTrue(level.m_8055_(stairs).m_60713_(stone) && level.m_8055_(stairs).m_60819_().m_76178_());
    }

    @Test
    void chainKillKillsTheSameKindUpToMaxEntities() {
        EntityType zombie = new EntityType();
        for (int x = 0; x < 4; x++) level.m_7967_(new LivingEntity(zombie, level, x, 0, -9));
        LivingEntity pig = new LivingEntity(new EntityType(), level, 1, 0, -8);
        level.m_7967_(pig);
        // A snapshot is needed because entities that die leave level.entities (see the last
        // assertion), which would shift live indexes. Index 0 is the player, 1 to 4 are the
        // zombies and 5 is the pig.
        List<Entity> mobs = List.copyOf(level.entities);
        MassBreakConfig.killEntities = false;
        ((LivingEntity) mobs.get(1)).die();
        // 4 is the three other zombies and the pig, with − 1 taking out the player: while
        // killEntities is off, only the dying zombie goes.
        assertEquals(4, level.entities.stream().filter(Entity::m_6084_).count() - 1);

        MassBreakConfig.killEntities = true;
        MassBreakConfig.maxEntities = 1;
        ((LivingEntity) mobs.get(2)).die();
        // maxEntities = 1 lets one more zombie go with the dying one, so one zombie and the pig
        // remain.
        assertEquals(2, level.entities.stream().filter(Entity::m_6084_).count() - 1);
        ((LivingEntity) mobs.get(4)).die();
        // All zombies have left the level, and the pig, of another kind, survived every chain.
        assertEquals(List.of(player, pig), level.entities);
    }
}
