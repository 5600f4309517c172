// Stand-in for Minecraft's GuiGraphicsExtractor: records each draw of a frame as a line of text.
package net.minecraft.client.gui;

import net.minecraft.resources.Identifier;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphicsExtractor {
    public final List<String> draws = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {
        draws.add(String.format("fill %d %d %d %d %08X", x1, y1, x2, y2, color));
    }

    /**
     * Font and shadow are ignored here, while the game draws a darker offset copy under shadowed
     * text.
     */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        draws.add(String.format("text %d %d %08X %s", x, y, color, text));
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void blit(String pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int textureWidth, int textureHeight) {
        boolean found = getClass().getResource("/assets/" + texture.namespace() + "/" + texture.path()) != null;
        draws.add(String.format("blit %s %d %d %d %d%s", texture, x, y, width, height, found ? "" : " missing"));
    }
}
