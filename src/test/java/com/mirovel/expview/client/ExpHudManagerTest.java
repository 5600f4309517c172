/*
 * Checks in this JVM that a loaded config saves back byte for byte, that a version-2 position
 * turns into pixels and version 3, and that total XP is right on both sides of each formula break.
 */
package com.mirovel.expview.client;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class ExpHudManagerTest {
    static final Path CONFIG = Path.of("target/game/config/expview.json");

    static {
        // getConfigDir creates target/game/config, which Files.writeString needs before any test
        // writes the file.
        FabricLoader.getInstance().gameDir = Path.of("target/game");
        FabricLoader.getInstance().getConfigDir();
    }

    @Test
    void loadThenSaveKeepsEverySetting() throws Exception {
        String json = "{\n  \"configVersion\": 3,\n  \"posX\": 0.25,\n  \"posY\": 0.75,\n  \"hudEnabled\": false,\n"
                + "  \"calculatorVisible\": false,\n  \"paletteVisible\": true,\n  \"currentColor\": -14774017\n}";
        Files.writeString(CONFIG, json);
        ExpHudManager.load();
        // Deleting the file makes save write it anew from what load kept.
        Files.delete(CONFIG);
        ExpHudManager.save();
        assertEquals(json, Files.readString(CONFIG));
    }

    @Test
    void version2ConfigKeepsItsPixel() throws Exception {
        Files.writeString(CONFIG, "{\"configVersion\": 2, \"posX\": 0.5, \"posY\": 0.5}");
        ExpHudManager.load();
        ExpHudManager.migrateOldCoordinates(427, 240, 42, 9);
        // 193 and 116 are 0.5·427 − 42/2 = 192.5 and 0.5·240 − 9/2 = 115.5, with halves rounded
        // up.
        assertEquals(193, ExpHudManager.getScreenX(427, 42));
        assertEquals(116, ExpHudManager.getScreenY(240, 9));
        assertTrue(Files.readString(CONFIG).contains("\"configVersion\": 3"));
    }

    @Test
    void pointsForLevelAtTheFormulaBounds() {
        Minecraft client = Minecraft.getInstance();
        client.player = new LocalPlayer();
        // Each pair sits on one side of a break in the game's total-XP formula, e.g. 16² + 6·16 =
        // 352.
        int[][] levelsAndPoints = {{16, 352}, {17, 394}, {31, 1507}, {32, 1628}};
        for (int[] levelAndPoints : levelsAndPoints) {
            client.player.experienceLevel = levelAndPoints[0];
            assertEquals(levelAndPoints[1], ExpviewClient.getTotalXP(client));
        }
    }
}
