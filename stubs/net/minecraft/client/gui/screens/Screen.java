// Stand-in for Minecraft's Screen: render draws each widget's text.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected int f_96543_;
    protected Font f_96547_;
    public final List<AbstractWidget> widgets = new ArrayList<>();

    public Screen(Component title) {
        this.f_96539_ = title;
    }

    public void init(Minecraft minecraft, int width) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.font;
        this.f_96543_ = width;
        widgets.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /**
     * The body is empty, so nothing is drawn here, unlike Minecraft, which draws the screen's
     * background.
     */
    public void m_280273_(GuiGraphics graphics) {
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : widgets) widget.m_88315_(graphics, f_96547_);
    }
}
