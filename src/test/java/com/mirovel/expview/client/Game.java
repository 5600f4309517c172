package com.mirovel.expview.client;

import java.awt.Robot;
import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static java.awt.event.InputEvent.BUTTON1_DOWN_MASK;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/** The game with the mod in its own process, as a player starts it: types chat, moves the pointer, reads frames. */
final class Game {
    private final Path config;
    private final Process process;
    private final PrintStream chat;
    private final Robot robot = new Robot();
    private final BlockingQueue<List<String>> frames = new LinkedBlockingQueue<>();

    Game(Path dir, String... args) throws Exception {
        config = dir.resolve("config/expview.json");
        // Runs the stub Main on this JVM's class path, so the game loads the same mod classes as
        // the tests.
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=UTF-8",
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main", "--gameDir", dir.toString()));
        command.addAll(List.of(args));
        process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Autoflush sends each chat line to the game at once.
        chat = new PrintStream(process.getOutputStream(), true);
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        // A frame runs from a "frame" line to the next blank line; any other line, such as a
        // command error, is queued on its own.
        new Thread(() -> {
            List<String> frame = new ArrayList<>();
            for (String line : (Iterable<String>) out.lines()::iterator) {
                if (!line.isEmpty()) frame.add(line);
                if (line.isEmpty() || !frame.get(0).startsWith("frame")) {
                    frames.add(frame);
                    frame = new ArrayList<>();
                }
            }
        }).start();
    }

    void send(String line) {
        chat.println(line);
    }

    /** The next frame (or other line) printed. */
    List<String> next() throws InterruptedException {
        List<String> frame = frames.poll(20, TimeUnit.SECONDS);
        assertNotNull(frame, "the game printed nothing more");
        return frame;
    }

    /** The first frame to come that holds the given line. */
    List<String> await(String line) throws InterruptedException {
        List<String> frame = next();
        // Frames that lack the line are dropped. Each wait lasts up to 20 s, so this fails only
        // once the output stops.
        return frame.contains(line) ? frame : await(line);
    }

    /** Moves the pointer to the GUI coordinates (x, y) of the window, which fills the screen. */
    void move(int x, int y) {
        // The stub window has GUI scale 2, so each GUI unit is two screen pixels.
        robot.mouseMove(x * 2, y * 2);
        robot.delay(100);
    }

    void hold(boolean down) {
        if (down) robot.mousePress(BUTTON1_DOWN_MASK);
        else robot.mouseRelease(BUTTON1_DOWN_MASK);
        robot.delay(100);
    }

    void click(int x, int y) {
        move(x, y);
        hold(true);
        hold(false);
    }

    void type(int... keys) {
        for (int key : keys) {
            robot.keyPress(key);
            robot.keyRelease(key);
            robot.delay(50);
        }
    }

    String config() throws IOException {
        return Files.readString(config);
    }

    /** Ends standard input, so the game quits, and gives back the config saved. */
    String quit() throws Exception {
        chat.close();
        process.waitFor(20, TimeUnit.SECONDS);
        return config();
    }
}
