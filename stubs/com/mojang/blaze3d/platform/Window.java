// Stand-in for Minecraft's Window: its size in pixels and its GUI scale.
package com.mojang.blaze3d.platform;

public class Window {
    /**
     * Fixed at 854×480 and scale 2; in the game these follow the window and the options.
     */
    public final int width = 854;
    public final int height = 480;
    public final int guiScale = 2;

    public int getGuiScaledWidth() {
        return width / guiScale;
    }

    public int getGuiScaledHeight() {
        return height / guiScale;
    }
}
