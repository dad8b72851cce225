// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Entity {
    protected final ServerLevel level;
    public final Vec3 position;
    public Vec3 look = new Vec3(0, 0, 1);
    private final EntityType type;
    private final CompoundTag persistentData = new CompoundTag();
    private boolean alive = true;

    public Entity(EntityType type, ServerLevel level, double x, double y, double z) {
        this.type = type;
        this.level = level;
        this.position = new Vec3(x, y, z);
    }

    public Level m_9236_() { return level; }
    public boolean m_6084_() { return alive; }
    public EntityType m_6095_() { return type; }
    public Vec3 m_20154_() { return look; }
    public CompoundTag getPersistentData() { return persistentData; }

    /**
     * The box is always 0.6 wide and 1.8 tall for every type; Minecraft sizes it from the entity's
     * dimensions.
     */
    public AABB m_20191_() {
        return new AABB(position.f_82479_ - 0.3, position.f_82480_, position.f_82481_ - 0.3,
                position.f_82479_ + 0.3, position.f_82480_ + 1.8, position.f_82481_ + 0.3);
    }

    public void m_6074_() {
        alive = false;
        level.entities.remove(this);
    }

    /**
     * Eye height is fixed at 1.62 here, unlike Minecraft, where it depends on the entity.
     */
    public Vec3 m_146892_() {
        return position.m_82549_(new Vec3(0, 1.62, 0));
    }

    public HitResult m_19907_(double distance, float partialTicks, boolean hitFluids) {
        Vec3 eye = m_146892_();
        return level.m_45547_(new ClipContext(eye, eye.m_82549_(look.m_82490_(distance)), ClipContext.Block.COLLIDER,
                hitFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }
}
