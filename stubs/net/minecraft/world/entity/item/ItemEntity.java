// Stand-in for Minecraft's ItemEntity.
package net.minecraft.world.entity.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

public class ItemEntity extends Entity {
    public final ItemStack stack;
    public int pickUpDelay;

    /**
     * No random starting motion here, unlike Minecraft's ItemEntity.
     */
    public ItemEntity(ServerLevel level, double x, double y, double z, ItemStack stack) {
        super(EntityType.ITEM, level, x, y, z);
        this.stack = stack;
    }

    public void m_32010_(int delay) { pickUpDelay = delay; }
}
