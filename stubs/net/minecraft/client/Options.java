// Stand-in for Minecraft's Options: the game's language.
package net.minecraft.client;

public class Options {
    public String languageCode = "en_us";
}
