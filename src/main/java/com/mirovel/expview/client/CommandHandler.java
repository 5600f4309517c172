/*
 * Registers the client-side "/exp" command with four subcommands: on, off, menu and reset. The on,
 * off and reset branches change static fields on ExpHudManager and write the config straight away,
 * so the change survives a restart. The menu branch only opens ExpHudScreen. Each branch returns 1
 * to Brigadier as its success count.
 */
package com.mirovel.expview.client;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.Minecraft;

public class CommandHandler {

    public static void register() {
        // Commands are only built when Fabric fires this callback, so register() has to run during
        // client initialization, before any command tree is assembled.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> registerCommands(dispatcher));
    }

    private static void registerCommands(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(
                ClientCommands.literal("exp")
                        .then(ClientCommands.literal("on")
                                .executes(ctx -> {
                                    ExpHudManager.hudEnabled = true;
                                    // Saving in every branch means the file on disk always matches
                                    // the toggle, even if the game later exits without running the
                                    // shutdown hook.
                                    ExpHudManager.save();
                                    return 1;
                                }))
                        .then(ClientCommands.literal("off")
                                .executes(ctx -> {
                                    ExpHudManager.hudEnabled = false;
                                    ExpHudManager.save();
                                    return 1;
                                }))
                        .then(ClientCommands.literal("menu")
                                .executes(ctx -> {
                                    Minecraft client = Minecraft.getInstance();
                                    // Opening the screen is queued on the client's task executor
                                    // instead of switching screens in the middle of command
                                    // execution.
                                    client.execute(() -> client.gui.setScreen(new ExpHudScreen()));
                                    return 1;
                                }))
                        .then(ClientCommands.literal("reset")
                                .executes(ctx -> {
                                    // Puts the position back at the 0.01 fraction defaults. No
                                    // clamping is needed because those values already lie in 0..1.
                                    ExpHudManager.resetPosition();
                                    ExpHudManager.save();
                                    return 1;
                                }))
        );
    }
}
