// Stand-in for Minecraft's Button, which is its own builder here; the host presses it.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;

    private Button(Component message, OnPress onPress) {
        super(message);
        this.onPress = onPress;
    }

    public static Button m_253074_(Component message, OnPress onPress) {
        return new Button(message, onPress);
    }

    /**
     * Width and height are ignored here; Minecraft's builder keeps them as the button's size.
     */
    public Button m_252987_(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Button m_253136_() { return this; }

    public void onPress() { onPress.m_93750_(this); }

    @Override
    String text() { return message.getString(); }

    public interface OnPress {
        void m_93750_(Button button);
    }
}
