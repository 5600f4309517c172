// Stand-in for the game's start: loads the mod of fabric.mod.json, opens an SDL window, hands the open screen
// its mouse and keys, runs the chat commands read from standard input and prints what each frame draws.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.api.*;
import net.fabricmc.fabric.api.client.command.v2.*;
import net.fabricmc.fabric.api.client.rendering.v1.hud.*;
import net.fabricmc.fabric.api.datagen.v1.*;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import org.lwjgl.sdl.SDL_Event;
import org.lwjgl.system.MemoryStack;

import java.io.*;
import java.nio.FloatBuffer;
import java.nio.file.*;
import java.util.*;

import static org.lwjgl.sdl.SDLEvents.*;
import static org.lwjgl.sdl.SDLInit.*;
import static org.lwjgl.sdl.SDLKeyboard.SDL_StartTextInput;
import static org.lwjgl.sdl.SDLKeycode.SDLK_F1;
import static org.lwjgl.sdl.SDLMouse.*;
import static org.lwjgl.sdl.SDLVideo.SDL_CreateWindow;

public final class Main {
    private static final Minecraft client = Minecraft.getInstance();
    private static final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private static boolean running = true;

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i < args.length; i++) options.put(args[i], args[i].equals("--datagen") ? "" : args[++i]);
        Path gameDir = FabricLoader.getInstance().gameDir = Path.of(options.getOrDefault("--gameDir", ""));
        if (options.containsKey("--level")) {
            client.player = new LocalPlayer();
            client.player.experienceLevel = Integer.parseInt(options.get("--level"));
            client.player.experienceProgress = Float.parseFloat(options.getOrDefault("--progress", "0"));
        }
        Path optionsFile = gameDir.resolve("options.txt");
        for (String line : Files.exists(optionsFile) ? Files.readAllLines(optionsFile) : List.<String>of()) {
            if (line.startsWith("lang:")) client.options.languageCode = line.substring(5);
        }
        JsonObject mod = JsonParser.parseReader(new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json")))
                .getAsJsonObject();
        if (options.containsKey("--datagen")) {
            FabricDataGenerator generator = new FabricDataGenerator(mod.get("id").getAsString());
            entrypoints(mod, "fabric-datagen").forEach(e -> ((DataGeneratorEntrypoint) e).onInitializeDataGenerator(generator));
            generator.packs.forEach(pack -> System.out.println("created pack " + pack));
            return;
        }
        entrypoints(mod, "main").forEach(entrypoint -> ((ModInitializer) entrypoint).onInitialize());
        entrypoints(mod, "client").forEach(entrypoint -> ((ClientModInitializer) entrypoint).onInitializeClient());
        // Listeners get null for the registry access, where Fabric API passes the client's
        // CommandBuildContext.
        ClientCommandRegistrationCallback.EVENT.listeners.forEach(listener -> listener.register(dispatcher, null));
        run();
    }

    private static List<Object> entrypoints(JsonObject mod, String kind) throws ReflectiveOperationException {
        List<Object> found = new ArrayList<>();
        // Each entry is read as a plain class name and built with its no-argument constructor,
        // while Fabric Loader also accepts entry objects with an adapter, and field or method
        // references.
        for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray(kind)) {
            found.add(Class.forName(name.getAsString()).getConstructor().newInstance());
        }
        return found;
    }

    private static void run() throws InterruptedException {
        SDL_Init(SDL_INIT_VIDEO);
        int scale = client.getWindow().guiScale;
        SDL_StartTextInput(SDL_CreateWindow("ExpView", client.getWindow().width, client.getWindow().height, 0));
        Thread input = new Thread(() -> {
            // The game takes no commands from standard input; here each line is queued for the
            // game loop, and the end of input stops the loop.
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(line -> client.execute(() -> chat(line)));
            client.execute(() -> running = false);
        });
        input.setDaemon(true);
        input.start();
        List<String> last = List.of();
        try (MemoryStack stack = MemoryStack.stackPush()) {
            SDL_Event event = SDL_Event.malloc(stack);
            FloatBuffer x = stack.mallocFloat(1), y = stack.mallocFloat(1);
            while (running) {
                while (SDL_PollEvent(event)) handle(event, scale);
                for (Runnable task; (task = client.tasks.poll()) != null; ) task.run();
                SDL_GetMouseState(x, y);
                Screen screen = client.gui.screen();
                GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
                if (screen == null || screen.isInGameUi()) {
                    for (Object id : HudElementRegistry.ORDER) {
                        HudElement element = HudElementRegistry.ELEMENTS.get(id);
                        if (element != null) element.extractRenderState(graphics, null);
                    }
                }
                if (screen != null) screen.extractRenderState(graphics, (int) x.get(0) / scale, (int) y.get(0) / scale, 0);
                // Here a frame's draws are printed only when they differ from the last printed
                // frame, as a header, one line per draw and a blank line.
                if (!graphics.draws.equals(last)) {
                    System.out.println(screen == null ? "frame" : "frame " + screen.getClass().getSimpleName()
                            + (screen.isPauseScreen() ? " paused" : ""));
                    graphics.draws.forEach(System.out::println);
                    System.out.println();
                    last = graphics.draws;
                }
                Thread.sleep(16);
            }
        }
        SDL_Quit();
    }

    private static void handle(SDL_Event event, int scale) {
        Screen screen = client.gui.screen();
        int type = event.type();
        if (type == SDL_EVENT_QUIT) {
            running = false;
        } else if (type == SDL_EVENT_KEY_DOWN && event.key().key() == SDLK_F1) {
            client.gui.hud.hidden = !client.gui.hud.hidden;
        } else if (screen != null && type == SDL_EVENT_KEY_DOWN) {
            screen.keyPressed(event.key().key());
        } else if (screen != null && type == SDL_EVENT_TEXT_INPUT) {
            screen.charTyped(event.text().textString());
        } else if (screen != null && type == SDL_EVENT_MOUSE_BUTTON_DOWN && event.button().button() == SDL_BUTTON_LEFT) {
            screen.mouseClicked(event.button().x() / scale, event.button().y() / scale);
        }
    }

    private static void chat(String line) {
        // Lines without a slash are dropped here, where the game would send them as chat messages.
        if (!line.startsWith("/")) return;
        try {
            dispatcher.execute(line.substring(1), new FabricClientCommandSource() {});
        } catch (RuntimeException e) {
            System.out.println(e.getMessage());
        }
    }
}
