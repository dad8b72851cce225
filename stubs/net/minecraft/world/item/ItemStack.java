// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

public class ItemStack {
    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_150930_(Item i) { return !m_41619_() && item == i; }
    public boolean m_41619_() { return item == null || count <= 0; }
    public int m_41613_() { return count; }
    public void m_41764_(int count) { this.count = count; }
    public ItemStack m_41777_() { return new ItemStack(item, count); }
    public int m_41741_() { return item.maxStackSize; }
    public Item m_41720_() { return item; }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        // Only the items are compared here, with no tag data to check.
        return a.item == b.item;
    }
}
