// Stand-in for Minecraft's LocalPlayer: the player's experience.
package net.minecraft.client.player;

public class LocalPlayer {
    public int experienceLevel;
    public float experienceProgress;
}
