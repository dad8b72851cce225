/*
 * Shows an editing form for the mod's settings: three text boxes for the numeric limits and three
 * toggle buttons, stacked in one column centred on the screen. The toggle states live in this
 * screen's own fields, copied from MassBreakConfig in the constructor, and the text boxes are
 * filled from it when the widgets are built. Nothing is written back until Save, which parses the
 * boxes and hands every value to MassBreakConfig.save. Cancel and Save both return to the screen
 * given to the constructor, so Cancel simply drops the edits.
 */
package com.example.massbreak;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class MassBreakConfigScreen extends Screen {

    private final Screen parent;
    private EditBox rangeBox;
    private EditBox maxBlocksBox;
    private EditBox maxEntitiesBox;
    /**
     * These are pending toggle values; clicking a button changes only these fields, not the
     * config.
     */
    private boolean killEntities;
    private boolean removeFluids;
    private boolean stackDrops;

    public MassBreakConfigScreen(Screen parent) {
        super(Component.m_237113_("MassBreak Configuration"));
        this.parent = parent;
        this.killEntities = MassBreakConfig.killEntities;
        this.removeFluids = MassBreakConfig.removeFluids;
        this.stackDrops = MassBreakConfig.stackDrops;
    }

    @Override
    protected void m_7856_() {
        int centerX = this.f_96543_ / 2;

        // Each widget is 200 wide and starts 100 left of centerX, so the column is centred. Rows
        // sit 40 apart from y 50 down to the Save and Cancel row at 290.
        this.rangeBox = new EditBox(this.f_96547_, centerX - 100, 50, 200, 20, Component.m_237113_("Radius"));
        this.rangeBox.m_94144_(String.valueOf(MassBreakConfig.range));
        this.m_142416_(this.rangeBox);

        this.maxBlocksBox = new EditBox(this.f_96547_, centerX - 100, 90, 200, 20, Component.m_237113_("Maximum Blocks"));
        this.maxBlocksBox.m_94144_(String.valueOf(MassBreakConfig.maxBlocks));
        this.m_142416_(this.maxBlocksBox);

        // The handler flips the field and then relabels the same button from it, so after each
        // click the label shows the pending state.
        Button killEntitiesButton = Button.m_253074_(getToggleText("Kill Entities", this.killEntities), button -> {
            this.killEntities = !this.killEntities;
            button.m_93666_(getToggleText("Kill Entities", this.killEntities));
        }).m_252987_(centerX - 100, 130, 200, 20).m_253136_();
        this.m_142416_(killEntitiesButton);

        this.maxEntitiesBox = new EditBox(this.f_96547_, centerX - 100, 170, 200, 20, Component.m_237113_("Maximum Entities"));
        this.maxEntitiesBox.m_94144_(String.valueOf(MassBreakConfig.maxEntities));
        this.m_142416_(this.maxEntitiesBox);

        Button removeFluidsButton = Button.m_253074_(getToggleText("Remove Water/Lava", this.removeFluids), button -> {
            this.removeFluids = !this.removeFluids;
            button.m_93666_(getToggleText("Remove Water/Lava", this.removeFluids));
        }).m_252987_(centerX - 100, 210, 200, 20).m_253136_();
        this.m_142416_(removeFluidsButton);

        Button dropModeButton = Button.m_253074_(getDropModeText(), button -> {
            this.stackDrops = !this.stackDrops;
            button.m_93666_(getDropModeText());
        }).m_252987_(centerX - 100, 250, 200, 20).m_253136_();
        this.m_142416_(dropModeButton);

        // The two 95-wide buttons with a 10 gap between them span the same 200-wide column as the
        // rows above.
        Button saveButton = Button.m_253074_(Component.m_237113_("Save"), button -> this.saveAndClose())
                .m_252987_(centerX - 100, 290, 95, 20).m_253136_();
        this.m_142416_(saveButton);

        Button cancelButton = Button.m_253074_(Component.m_237113_("Cancel"), button -> this.closeScreen())
                .m_252987_(centerX + 5, 290, 95, 20).m_253136_();
        this.m_142416_(cancelButton);
    }

    private Component getToggleText(String name, boolean enabled) {
        return Component.m_237113_(name + ": " + (enabled ? "ON" : "OFF"));
    }

    private Component getDropModeText() {
        if (this.stackDrops) {
            return Component.m_237113_("Drop Mode: STACKED");
        }
        return Component.m_237113_("Drop Mode: ORIGINAL LOCATIONS");
    }

    private void saveAndClose() {
        // A box that cannot be parsed falls back to the current config value instead of failing. A
        // number that parses but is out of range is clamped later by save, so typing 500 for the
        // radius stores 128.
        int newRange = this.parseInt(this.rangeBox.m_94155_(), MassBreakConfig.range);
        int newMaxBlocks = this.parseInt(this.maxBlocksBox.m_94155_(), MassBreakConfig.maxBlocks);
        int newMaxEntities = this.parseInt(this.maxEntitiesBox.m_94155_(), MassBreakConfig.maxEntities);
        MassBreakConfig.save(newRange, newMaxBlocks, this.removeFluids, this.killEntities, newMaxEntities, this.stackDrops);
        this.closeScreen();
    }

    /**
     * Integer.parseInt rejects surrounding spaces, an empty string and values beyond int range, so
     * text such as " 16" or "99999999999" returns the fallback.
     */
    private int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void closeScreen() {
        // When this field is null the method does nothing, so in that case neither Save nor Cancel
        // leaves this screen.
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(this.parent);
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 20, 16777215);

        // The label sits 15 pixels above the radius box at y 50; the other labels below keep the
        // same offset from their boxes.
        int radiusLabelX = this.f_96543_ / 2 - 100;
        int radiusLabelY = 35;
        guiGraphics.m_280488_(this.f_96547_, "Radius", radiusLabelX, radiusLabelY, 16777215);

        // Tooltip when hovering over the radius label
        if (mouseX >= radiusLabelX && mouseX <= radiusLabelX + 60 && mouseY >= radiusLabelY - 2 && mouseY <= radiusLabelY + 12) {
            // The hover area runs 60 pixels right from the label's x and from y 33 to 47, so it
            // covers the label row only, not the box below it at y 50.
            guiGraphics.m_280557_(this.f_96547_, Component.m_237113_("Above 19 radius may cause bad performance."), mouseX, mouseY);
        }

        guiGraphics.m_280488_(this.f_96547_, "Maximum Blocks", this.f_96543_ / 2 - 100, 75, 16777215);
        guiGraphics.m_280488_(this.f_96547_, "Maximum Entities", this.f_96543_ / 2 - 100, 155, 16777215);
        // This line at y 275 sits between the drop mode button and the Save row and restates the
        // pending mode, not the saved one.
        guiGraphics.m_280488_(this.f_96547_, this.stackDrops ? "Drops: stacked 5 blocks ahead" : "Drops: original block locations", this.f_96543_ / 2 - 100, 275, 16777215);

        // Runs last, after the background, title and labels drawn above.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }
}
