// Stand-in for Minecraft's client: holds the current screen.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
    public final Font font = new Font();
    public final int width = 427;
    public Screen screen;

    public void m_91152_(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, width);
    }
}
