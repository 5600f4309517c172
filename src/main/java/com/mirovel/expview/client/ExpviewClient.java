/*
 * Sets up the client: it loads the saved config, registers the /exp command, saves again at JVM
 * shutdown, and attaches a HUD element after chat that draws "XP: " plus the player's total
 * points. The HUD element turns the stored fractions into pixels each frame and performs any
 * pending coordinate migration first.
 */
package com.mirovel.expview.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

@Environment(EnvType.CLIENT)
public class ExpviewClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {

        ExpHudManager.load();

        CommandHandler.register();

        // Saves any in-memory change on JVM exit.
        Runtime.getRuntime().addShutdownHook(new Thread(ExpHudManager::save));

        HudElementRegistry.attachElementAfter(
                VanillaHudElements.CHAT,
                Identifier.fromNamespaceAndPath("expview", "xp_hud_element"),
                (context, deltaTracker) -> {

                    Minecraft client = Minecraft.getInstance();

                    if (client.gui.hud.isHidden()) return;

                    // Skipped while the menu is open, because the menu draws its own draggable
                    // copy and the readout would otherwise appear twice.
                    if (client.gui.screen() instanceof ExpHudScreen) return;
                    if (!ExpHudManager.hudEnabled) return;

                    String xpText = (client.player != null)
                            ? "XP: " + getTotalXP(client)
                            : "XP: 0";

                    // GUI-scaled size is used so positions match the units the menu uses while
                    // dragging.
                    int screenWidth = client.getWindow().getGuiScaledWidth();
                    int screenHeight = client.getWindow().getGuiScaledHeight();
                    int textWidth = client.font.width(xpText);
                    int textHeight = client.font.lineHeight;
                    if (ExpHudManager.needsMigration()) {
                        ExpHudManager.migrateOldCoordinates(screenWidth, screenHeight, textWidth, textHeight);
                    }

                    int posX = ExpHudManager.getScreenX(screenWidth, textWidth);
                    int posY = ExpHudManager.getScreenY(screenHeight, textHeight);

                    context.text(client.font, xpText, posX, posY, ExpHudManager.currentColor, true);
                });
    }

    /**
     * Whole levels plus the fraction of the current level. For example, level 16 at progress 0.5
     * gives 352 + round(0.5*42) = 373.
     */
    public static long getTotalXP(Minecraft client) {
        int level = client.player.experienceLevel;
        float progress = client.player.experienceProgress;
        long xp = getXPForLevel(level);
        long xpToNext = getXpNeededForNextLevel(level);
        return xp + Math.round(progress * xpToNext);
    }

    private static long getXPForLevel(int level) {
        if (level <= 16) return level * level + 6L * level;
        if (level <= 31) return (long) (2.5 * level * level - 40.5 * level + 360);
        return (long) (4.5 * level * level - 162.5 * level + 2220);
    }

    private static long getXpNeededForNextLevel(int level) {
        // Points from this level to the next. For example, level 16 gives 42, and 352 + 42 = 394
        // agrees with the cumulative value for 17.
        if (level <= 15) return 2 * level + 7;
        if (level <= 30) return 5 * level - 38;
        return 9 * level - 158;
    }
}
