// Stand-in for Minecraft's AbstractWidget: a box on a screen that takes clicks and keys.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public abstract class AbstractWidget {
    protected int x, y, width, height;
    public boolean visible = true;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Only the box is checked here, while the game's widget must also be visible and active.
     */
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public abstract void extract(GuiGraphicsExtractor graphics);

    public void onClick() {
    }

    public void keyPressed(int key) {
    }

    public void charTyped(String text) {
    }
}
