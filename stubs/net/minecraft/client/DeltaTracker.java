// Stand-in for Minecraft's DeltaTracker: the frame's timing.
package net.minecraft.client;

public interface DeltaTracker {
}
