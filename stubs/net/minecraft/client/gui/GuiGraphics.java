// Stand-in for Minecraft's GuiGraphics: records the text it is asked to draw.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public void m_280653_(Font font, Component text, int x, int y, int colour) {
        drawn.add(text.getString() + " @" + x + "," + y);
    }

    /**
     * The colour argument is dropped, so recorded text keeps no colour.
     */
    public void m_280488_(Font font, String text, int x, int y, int colour) {
        drawn.add(text + " @" + x + "," + y);
    }

    public void m_280557_(Font font, Component text, int x, int y) {
        drawn.add("tooltip: " + text.getString());
    }
}
