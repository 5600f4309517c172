/*
 * Runs each player job in a separate game process through Game. A test writes a config or options
 * file into a fresh temp directory and passes level and progress. It then sends chat commands,
 * moves and clicks the pointer, types keys and compares the printed frame lines. Coordinates are
 * GUI pixels of the 427 × 240 scaled window, and a character is 6 pixels wide.
 */
package com.mirovel.expview.client;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

/** The jobs of ../shared/JOBS.md, each run in the game the way a player runs it. */
class GameTest {
    @TempDir
    Path dir;

    Game start(String config, String... args) throws Exception {
        if (config != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/expview.json"), config);
        }
        return new Game(dir, args);
    }

    /**
     * Level 17 at half progress gives 394 + 47 / 2 = 417.5 points, shown as 418, since going from
     * level 17 to 18 takes 441 − 394 = 47.
     */
    Game menu() throws Exception {
        Game game = start(null, "--level", "17", "--progress", "0.5");
        game.send("/exp menu");
        // The heading is centred on 427 / 2 = 213: 22 characters × 6 = 132 pixels, so it starts at
        // 213 − 66 = 147.
        game.await("text 147 15 FFFFFFFF Drag XP with the mouse");
        return game;
    }

    @Test
    void hudShowsTotalXpUnlessHidden() throws Exception {
        // currentColor −1 is 0xFFFFFFFF as ARGB, hence FFFFFFFF, and posY 1 puts the 9-pixel text
        // at 231, which is 240 − 9.
        Game game = start("{\"configVersion\": 3, \"posX\": 0.5, \"posY\": 1, \"currentColor\": -1}",
                "--level", "17", "--progress", "0.5");
        assertEquals(List.of("frame", "text 214 231 FFFFFFFF XP: 418"), game.next());
        game.send("/exp off");
        assertEquals(List.of("frame"), game.next());
        game.send("/exp on");
        game.next();
        game.move(100, 100);
        // F1 flips the HUD hidden flag in the game loop, and the expected frame then has no text
        // at all.
        game.type(VK_F1);
        assertEquals(List.of("frame"), game.next());
        game.type(VK_F1);
        game.next();
        assertTrue(game.quit().contains("\"posX\": 0.5"));
    }

    @Test
    void commandsSwitchResetAndOpenTheMenu() throws Exception {
        Game game = start("{\"configVersion\": 3, \"posX\": 0.5, \"posY\": 0.5}");
        assertEquals(List.of("frame", "text 214 116 FF55FF55 XP: 0"), game.next());
        game.send("/exp off");
        game.next();
        assertTrue(game.config().contains("\"hudEnabled\": false"));
        game.send("/exp on");
        game.send("/exp reset");
        game.await("text 4 2 FF55FF55 XP: 0");
        // 0.01 of 427 and 240 is 4.27 and 2.4, drawn at 4, 2.
        assertTrue(game.config().contains("\"posX\": 0.01,\n  \"posY\": 0.01,\n  \"hudEnabled\": true"));
        game.send("/exp");
        // A bare /exp and an unknown word both end in the dispatcher's error, which the game
        // prints as a line of its own.
        assertEquals(List.of("Unknown or incomplete command: exp"), game.next());
        game.send("/exp up");
        assertEquals(List.of("Unknown or incomplete command: exp up"), game.next());
        game.send("/exp menu");
        List<String> menu = game.next();
        assertEquals("frame ExpHudScreen", menu.get(0));
        // There is no paused suffix and no full-screen C0101010 fill, so the menu neither pauses
        // nor dims, and its XP text is drawn once.
        assertFalse(menu.contains("fill 0 0 427 240 C0101010"));
        assertEquals(1, menu.stream().filter(line -> line.endsWith("XP: 0")).count());
        game.quit();
    }

    @Test
    void dataGenerationCreatesThePack() throws Exception {
        assertEquals(List.of("created pack expview"), start(null, "--datagen").next());
    }

    @Test
    void version1ConfigKeepsItsPixel() throws Exception {
        Game game = start("{\"posX\": 100, \"posY\": 50}", "--level", "17", "--progress", "0.5");
        // A file without configVersion holds pixels, drawn as they stand, and it is rewritten as
        // version 3 at start.
        assertEquals(List.of("frame", "text 100 50 FF55FF55 XP: 418"), game.next());
        assertTrue(game.config().contains("\"configVersion\": 3"));
        game.quit();
    }

    @Test
    void dragMovesTheTextWithinTheScreen() throws Exception {
        Game game = menu();
        game.move(24, 6);
        game.hold(true);
        // The grab point is 20 right of and 4 below the text's corner at 4, 2, so the text moves
        // to 220 − 20 = 200 and 104 − 4 = 100.
        game.move(220, 104);
        game.await("text 200 100 FF55FF55 XP: 418");
        game.move(426, 239);
        // Following the pointer would give 406, 235, but the 42 × 9 text stops at 427 − 42 = 385
        // and 240 − 9 = 231.
        game.await("text 385 231 FF55FF55 XP: 418");
        game.hold(false);
        // 385 / 427 ≈ 0.9016, a share of the width.
        assertTrue(game.quit().contains("\"posX\": 0.9016"));
    }

    @Test
    void calculatorConvertsBothWaysAndHides() throws Exception {
        Game game = menu();
        game.click(213, 111);
        game.type(VK_1, VK_7);
        game.await("text 167 143 FFE0E0E0 394");
        game.type(VK_A);
        assertTrue(game.await("text 167 107 FFE0E0E0 17a").contains("text 167 143 FFE0E0E0 394"));
        game.type(VK_BACK_SPACE, VK_BACK_SPACE, VK_BACK_SPACE);
        assertTrue(game.await("text 167 107 FFE0E0E0 ").contains("text 167 143 FFE0E0E0 "));
        game.click(213, 147);
        game.type(VK_4, VK_0, VK_0);
        // 400 points lies between 394 and 441, so the level shown is 17.
        game.await("text 167 107 FFE0E0E0 17");
        for (int i = 0; i < 18; i++) game.type(VK_1);
        // The 3 digits and 18 ones make 21 characters, cut to 20.
        game.await("text 167 143 FFE0E0E0 40011111111111111111");
        game.click(213, 190);
        List<String> hidden = game.await("text 207 186 FFFF5555 XP");
        assertFalse(hidden.stream().anyMatch(line -> line.contains("FFE0E0E0") || line.endsWith("count")));
        assertTrue(game.config().contains("\"calculatorVisible\": false"));
        game.quit();
    }

    @Test
    void paletteSetsTheColour() throws Exception {
        Game game = menu();
        game.click(213, 165);
        game.await("fill 283 10 417 48 88000000");
        game.click(294, 21);
        assertTrue(game.await("text 4 2 FFFFFFFF XP: 418").contains("fill 286 13 302 15 FFFFFFFF"));
        assertTrue(game.config().contains("\"currentColor\": -1"));
        game.quit();
    }

    @Test
    void menuSpeaksRussianAndEscapeClosesAndSaves() throws Exception {
        Files.writeString(dir.resolve("options.txt"), "lang:ru_ru\n");
        Game game = start(null, "--level", "17", "--progress", "0.5");
        game.send("/exp menu");
        List<String> menu = game.await("text 141 15 FFFFFFFF Перетаскивайте XP мышкой");
        // The Russian lines are centred on 213 too: 24, 13 and 11 characters start at 213 − 72 =
        // 141, 213 − 39 = 174 and 213 − 33 = 180.
        assertTrue(menu.contains("text 174 88 FFFFFFFF Число уровней") && menu.contains("text 180 124 FFFFFFFF Число очков"));
        // No config file exists yet, so reading it throws.
        assertThrows(Exception.class, game::config);
        game.move(100, 100);
        game.type(VK_ESCAPE);
        assertEquals(List.of("frame", "text 4 2 FF55FF55 XP: 418"), game.next());
        assertTrue(game.config().contains("\"configVersion\": 3"));
        game.quit();
    }
}
