// Stand-in for Minecraft's AbstractWidget: render draws its text.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int x, y;
    protected Component message;

    AbstractWidget(Component message) {
        this.message = message;
    }

    public Component getMessage() { return message; }
    public void m_93666_(Component message) { this.message = message; }

    abstract String text();

    /**
     * Only the text is drawn here; Minecraft's widgets also draw backgrounds.
     */
    public void m_88315_(GuiGraphics graphics, Font font) {
        graphics.m_280488_(font, text(), x, y, 16777215);
    }
}
