// Stand-in for Minecraft's EditBox: a one-line text field that tells its responder each new value.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import java.util.function.Consumer;

import static org.lwjgl.sdl.SDLKeycode.SDLK_BACKSPACE;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    @Override
    public void charTyped(String text) {
        // Text is appended at the end with no cursor and no allowed-character or editable check,
        // unlike the game's box, which inserts at its cursor.
        setValue(value + text);
    }

    @Override
    public void keyPressed(int key) {
        if (key == SDLK_BACKSPACE && !value.isEmpty()) setValue(value.substring(0, value.length() - 1));
    }

    @Override
    public void extract(GuiGraphicsExtractor graphics) {
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
        graphics.text(font, value, x + 4, y + (height - 8) / 2, 0xFFE0E0E0, true);
    }
}
