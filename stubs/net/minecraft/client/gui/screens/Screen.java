// Stand-in for Minecraft's Screen: its widgets, the clicks and keys it is handed, and how it draws and closes.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;

import static org.lwjgl.sdl.SDLKeycode.SDLK_ESCAPE;

public abstract class Screen {
    protected final Minecraft minecraft = Minecraft.getInstance();
    protected Font font;
    public int width, height;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) {
    }

    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        font = minecraft.font;
        widgets.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public boolean isPauseScreen() {
        return true;
    }

    public boolean isInGameUi() {
        return false;
    }

    public void extractTransparentBackground(GuiGraphicsExtractor graphics) {
        graphics.fill(0, 0, width, height, 0xC0101010);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        extractTransparentBackground(graphics);
        for (AbstractWidget widget : widgets) {
            if (widget.visible) widget.extract(graphics);
        }
    }

    public void onClose() {
        minecraft.gui.setScreen(null);
    }

    public void mouseClicked(double mouseX, double mouseY) {
        focused = null;
        // Each visible widget under the pointer gets the click and the last one keeps focus, while
        // the game stops at the first child that takes the click.
        for (AbstractWidget widget : widgets) {
            if (widget.visible && widget.isMouseOver(mouseX, mouseY)) {
                focused = widget;
                widget.onClick();
            }
        }
    }

    public void keyPressed(int key) {
        // Escape always closes here, while the game's screen first checks shouldCloseOnEsc.
        if (key == SDLK_ESCAPE) onClose();
        else if (focused != null) focused.keyPressed(key);
    }

    public void charTyped(String text) {
        if (focused != null) focused.charTyped(text);
    }
}
