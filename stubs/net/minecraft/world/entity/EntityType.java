// Stand-in for Minecraft's EntityType.
package net.minecraft.world.entity;

public class EntityType {
    public static final EntityType PLAYER = new EntityType();
    public static final EntityType ITEM = new EntityType();
}
