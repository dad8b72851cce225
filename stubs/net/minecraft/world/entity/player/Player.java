// Stand-in for Minecraft's Player: keeps its messages; logs in, breaks and uses as the game does.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

public class Player extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    public final List<String> messages = new ArrayList<>();

    public Player(ServerLevel level, double x, double y, double z) {
        super(EntityType.PLAYER, level, x, y, z);
    }

    public void m_213846_(Component message) {
        messages.add(message.getString());
    }

    public void login() {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(this));
    }

    /**
     * Only posts the event; the held item's own use never follows, unlike the game.
     */
    public void useItem() {
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(this));
    }

    /** Posts BreakEvent, then breaks the block: its drops fall where it stood. */
    public void breakBlock(BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Nothing can cancel this event here, so the break always goes on, unlike Forge.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, this));
        for (var drop : Block.m_49874_(state, level, pos, null, this, mainHand)) Block.m_49840_(level, pos, drop);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }
}
