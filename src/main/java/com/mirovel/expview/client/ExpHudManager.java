/*
 * Holds the HUD readout's settings as shared static state and persists them to expview.json in the
 * Fabric config directory. The position is stored as fractions of the screen, not pixels, so it
 * survives window and GUI-scale changes. The render code turns those fractions into pixels with
 * getScreenX and getScreenY, and dragging writes pixels back through setScreenPosition. Files from
 * config versions 1 and 2 store coordinates in older units. load only records them, and the first
 * render that knows the screen and text sizes calls migrateOldCoordinates to convert and re-save
 * them.
 */
package com.mirovel.expview.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import net.fabricmc.loader.api.FabricLoader;

public class ExpHudManager {
    private static final int CONFIG_VERSION = 3;

    public static boolean hudEnabled = true;
    /**
     * Horizontal fraction of the full scaled screen width, kept within 0..1 by the clamps.
     */
    public static double posX = 0.01;
    /**
     * Vertical fraction of the screen height minus the text height, so a value of 1 puts the
     * text's bottom edge on the screen's bottom edge.
     */
    public static double posY = 0.01;
    /**
     * Shared across frames so a drag that started in one render call carries on in the next.
     */
    public static boolean dragging = false;
    public static boolean paletteVisible = false;
    /**
     * ARGB colour stored as a signed int. Fully opaque colours such as 0xFF55FF55 are negative
     * values in the JSON.
     */
    public static int currentColor = 0xFF55FF55;
    public static String selected = "XP";
    public static boolean calculatorVisible = true;

    private static final File FILE = new File(FabricLoader.getInstance().getConfigDir().toFile(), "expview.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static boolean oldCoordinatesLoaded = false;
    /**
     * Only meaningful while oldCoordinatesLoaded is true. It tells migrateOldCoordinates which old
     * formula to undo.
     */
    private static int oldConfigVersion = CONFIG_VERSION;

    /**
     * Writes the current configVersion, so the next load takes the current-format path. Errors are
     * printed and swallowed, so callers never see a failure.
     */
    public static void save() {
        try (FileWriter writer = new FileWriter(FILE)) {
            JsonObject obj = new JsonObject();
            obj.addProperty("configVersion", CONFIG_VERSION);
            obj.addProperty("posX", posX);
            obj.addProperty("posY", posY);
            obj.addProperty("hudEnabled", hudEnabled);
            obj.addProperty("calculatorVisible", calculatorVisible);
            obj.addProperty("paletteVisible", paletteVisible);
            obj.addProperty("currentColor", currentColor);
            GSON.toJson(obj, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void load() {
        // With no file, every field keeps its compiled-in default.
        if (!FILE.exists()) return;
        try (FileReader reader = new FileReader(FILE)) {
            JsonObject obj = GSON.fromJson(reader, JsonObject.class);
            // Gson returns null for an empty file, which also leaves the defaults in place.
            if (obj == null) return;

            // A file without a configVersion key is treated as version 1.
            int version = obj.has("configVersion") ? obj.get("configVersion").getAsInt() : 1;

            if (version < CONFIG_VERSION) {
                // Old values are copied raw and left unclamped, because they are still in the old
                // units until migration runs.
                loadOldConfig(obj, version);
                return;
            }

            if (obj.has("posX")) posX = obj.get("posX").getAsDouble();
            if (obj.has("posY")) posY = obj.get("posY").getAsDouble();
            if (obj.has("hudEnabled")) hudEnabled = obj.get("hudEnabled").getAsBoolean();
            if (obj.has("calculatorVisible")) calculatorVisible = obj.get("calculatorVisible").getAsBoolean();
            if (obj.has("paletteVisible")) paletteVisible = obj.get("paletteVisible").getAsBoolean();
            if (obj.has("currentColor")) currentColor = obj.get("currentColor").getAsInt();
            // Guards against hand-edited values: for example, a posX of 1.7 becomes 1 and a posY
            // of -0.2 becomes 0.
            clampPosition();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void loadOldConfig(JsonObject obj, int version) {
        if (obj.has("posX")) posX = obj.get("posX").getAsDouble();
        if (obj.has("posY")) posY = obj.get("posY").getAsDouble();
        if (obj.has("hudEnabled")) hudEnabled = obj.get("hudEnabled").getAsBoolean();
        if (obj.has("calculatorVisible")) calculatorVisible = obj.get("calculatorVisible").getAsBoolean();
        if (obj.has("paletteVisible")) paletteVisible = obj.get("paletteVisible").getAsBoolean();
        if (obj.has("currentColor")) currentColor = obj.get("currentColor").getAsInt();

        oldConfigVersion = version;
        oldCoordinatesLoaded = true;
    }

    public static boolean needsMigration() {
        return oldCoordinatesLoaded;
    }

    /**
     * The caller must pass the current scaled screen size and text size, because the old units
     * were relative to them. Afterwards the flag is cleared and the result is saved, so the
     * conversion runs once.
     */
    public static void migrateOldCoordinates(int screenWidth, int screenHeight, int textWidth, int textHeight) {
        if (!oldCoordinatesLoaded) return;

        double oldX = posX;
        double oldY = posY;

        if (oldConfigVersion == 1) {
            int availableHeight = Math.max(1, screenHeight - textHeight);
            // Version 1 stored X in pixels. For example, 40 px on a 400-wide screen becomes 0.1.
            posX = oldX / Math.max(1, screenWidth);
            posY = oldY / availableHeight;
        } else if (oldConfigVersion == 2) {
            int availableWidth = Math.max(1, screenWidth - textWidth);
            int availableHeight = Math.max(1, screenHeight - textHeight);
            // Version 2 stored X as a fraction of width minus text width. For example, 0.5 with
            // width 400 and text 40 gives 0.5*360 = 180 px, which becomes 180/400 = 0.45 of the
            // full width.
            double oldScreenX = oldX * availableWidth;
            double oldScreenY = oldY * availableHeight;
            posX = oldScreenX / Math.max(1, screenWidth);
            posY = oldScreenY / Math.max(1, screenHeight - textHeight);
        }

        clampPosition();
        oldCoordinatesLoaded = false;
        oldConfigVersion = CONFIG_VERSION;
        save();
    }

    public static int getScreenX(int screenWidth, int textWidth) {
        return (int) Math.round(posX * screenWidth);
    }

    public static int getScreenY(int screenHeight, int textHeight) {
        // For example, with height 240, line height 9 and posY 0.5, the result is round(0.5*231) =
        // 116.
        int availableHeight = Math.max(0, screenHeight - textHeight);
        return (int) Math.round(posY * availableHeight);
    }

    public static void setScreenPosition(int x, int y, int screenWidth, int screenHeight, int textWidth, int textHeight) {
        int availableWidth = Math.max(1, screenWidth);
        int availableHeight = Math.max(1, screenHeight - textHeight);
        posX = (double) x / availableWidth;
        posY = (double) y / availableHeight;
        // Limits X so the text's right edge stays on screen. For example, width 400 and text width
        // 40 give a maximum of 0.9, so a drag to x=380 stops at pixel 360. Text wider than the
        // screen is pinned at 0.
        double maxPosX = (textWidth >= screenWidth) ? 0 : (double) (screenWidth - textWidth) / screenWidth;
        posX = Math.max(0, Math.min(maxPosX, posX));
        posY = Math.max(0, Math.min(1, posY));
    }

    public static void resetPosition() {
        posX = 0.01;
        posY = 0.01;
    }

    private static void clampPosition() {
        posX = Math.max(0, Math.min(1, posX));
        posY = Math.max(0, Math.min(1, posY));
    }
}
