// Stand-in for Minecraft's Button, and its own builder: runs its action when clicked.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;
    private Component message;

    private Button(Component message, OnPress onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static Button builder(Component message, OnPress onPress) {
        return new Button(message, onPress);
    }

    public Button bounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        return this;
    }

    public Button build() {
        return this;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    @Override
    public void onClick() {
        onPress.onPress(this);
    }

    @Override
    public void extract(GuiGraphicsExtractor graphics) {
        // This records just a grey box, while the game's button also draws its message, so label
        // changes never appear in frames.
        graphics.fill(x, y, x + width, y + height, 0xFF6F6F6F);
    }

    public interface OnPress {
        void onPress(Button button);
    }
}
