// Stand-in for Minecraft's Component: a text with its style.
package net.minecraft.network.chat;

public class Component {
    public final String text;
    public Style style = Style.EMPTY;

    Component(String text) {
        this.text = text;
    }

    public static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }
}
