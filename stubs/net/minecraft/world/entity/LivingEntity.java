// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class LivingEntity extends Entity {
    public ItemStack mainHand = new ItemStack(null, 0);

    public LivingEntity(EntityType type, ServerLevel level, double x, double y, double z) {
        super(type, level, x, y, z);
    }

    public ItemStack m_21205_() { return mainHand; }

    /**
     * No damage source, and death can't be cancelled, unlike Forge.
     */
    public void die() {
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this));
        m_6074_();
    }
}
