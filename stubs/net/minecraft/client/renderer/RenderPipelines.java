// Stand-in for Minecraft's RenderPipelines: names of the pipelines a draw uses.
package net.minecraft.client.renderer;

public final class RenderPipelines {
    /**
     * A plain string here; Minecraft's is a RenderPipeline object.
     */
    public static final String GUI_TEXTURED = "gui_textured";
}
