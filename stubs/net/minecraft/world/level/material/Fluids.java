// Stand-in for Minecraft's Fluids: water, lava, and the empty fluid.
package net.minecraft.world.level.material;

public class Fluids {
    public static final Fluid EMPTY = new Fluid();
    public static final Fluid f_76193_ = new Fluid();
    public static final Fluid f_76195_ = new Fluid();
}
