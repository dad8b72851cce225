// Stand-in for Forge's PlayerInteractEvent.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class PlayerInteractEvent extends PlayerEvent {
    PlayerInteractEvent(Player player) {
        super(player);
    }

    public Level getLevel() { return getEntity().m_9236_(); }

    public static class RightClickItem extends PlayerInteractEvent {
        public RightClickItem(Player player) {
            super(player);
        }

        /**
         * This is always the main-hand item; Forge uses the event's hand.
         */
        public ItemStack getItemStack() { return getEntity().m_21205_(); }
    }
}
