/*
 * Provides the in-game menu for placing the XP readout by dragging it, picking its colour from a
 * 16-swatch palette, and converting between a level count and a point count. init builds two
 * linked text fields plus a calculator toggle and a palette toggle. Each render frame polls the
 * left mouse button directly. The frame then updates the shared drag state in ExpHudManager, draws
 * the readout with a highlight box, draws the overlays and labels, and applies palette clicks.
 * Every setting change goes through ExpHudManager and is saved when it happens and again on close.
 * The game keeps running while the screen is open.
 */
package com.mirovel.expview.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.sdl.SDLMouse;

@Environment(EnvType.CLIENT)
public class ExpHudScreen extends Screen {

    /**
     * Offset from the text's top-left corner to the grab point. Keeping it fixed stops the text
     * from jumping so its corner snaps to the cursor.
     */
    private int dragOffsetX;
    private int dragOffsetY;

    private EditBox levelField;
    private EditBox xpField;
    private Button calculatorButton;
    private Button colorButton;
    /**
     * Re-entrancy guard: setting one field's value fires its own responder, which would otherwise
     * update the first field again and loop.
     */
    private boolean updatingFields = false;
    /**
     * Left-button state from the previous frame, used to detect the frame on which the button goes
     * down.
     */
    private boolean leftMouseWasPressed = false;

    private static final Identifier COLOR_ICON =
            Identifier.fromNamespaceAndPath("expview", "textures/gui/palitra.png");

    /**
     * Sixteen swatches drawn as 8 columns by 2 rows, in array order row by row.
     */
    private static final int[] COLORS = {
            0xFFFFFFFF, 0xFFFFA500, 0xFFFF00FF, 0xFF55FFFF,
            0xFFFFFF55, 0xFF55FF55, 0xFFFF77AA, 0xFF555555,
            0xFFAAAAAA, 0xFF1E90FF, 0xFFAA00FF, 0xFF5555FF,
            0xFF8B4513, 0xFF00AA00, 0xFFFF5555, 0xFF111111
    };

    protected ExpHudScreen() {
        super(Component.literal("ExpView Menu"));
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int centerY = this.height / 2;

        levelField = new EditBox(this.font, centerX - 50, centerY - 18, 100, 18, Component.literal(""));
        levelField.setMaxLength(20);

        xpField = new EditBox(this.font, centerX - 50, centerY + 18, 100, 18, Component.literal(""));
        xpField.setMaxLength(20);

        levelField.setResponder(text -> {
            if (updatingFields) return;
            updatingFields = true;
            try {
                if (!text.isEmpty()) {
                    // Text that is not a number throws, and the catch below leaves the XP field
                    // unchanged.
                    int level = Integer.parseInt(text);
                    long xp = getXPForLevel(level);
                    xpField.setValue(String.valueOf(xp));
                } else {
                    xpField.setValue("");
                }
            } catch (Exception ignored) {}
            // Reset outside the try so the guard clears even after a parse failure.
            updatingFields = false;
        });

        xpField.setResponder(text -> {
            if (updatingFields) return;
            updatingFields = true;
            try {
                if (!text.isEmpty()) {
                    long xp = Long.parseLong(text);
                    // For example, typing 400 points shows level 17, because level 17 needs 394
                    // and level 18 needs 441.
                    int level = getLevelFromXP(xp);
                    levelField.setValue(String.valueOf(level));
                } else {
                    levelField.setValue("");
                }
            } catch (Exception ignored) {}
            updatingFields = false;
        });

        this.addRenderableWidget(levelField);
        this.addRenderableWidget(xpField);

        // Restores the saved calculator visibility every time the screen is rebuilt, including
        // after a resize.
        levelField.visible = ExpHudManager.calculatorVisible;
        xpField.visible = ExpHudManager.calculatorVisible;

        // The label is empty because the coloured "XP" text is drawn over the button in the render
        // pass.
        calculatorButton = Button.builder(
                        Component.literal("")
                                .withStyle(style -> style.withColor(ExpHudManager.calculatorVisible ? 0x55FF55 : 0xFF5555)),
                        btn -> {
                            ExpHudManager.calculatorVisible = !ExpHudManager.calculatorVisible;
                            btn.setMessage(Component.literal("")
                                    .withStyle(style -> style.withColor(ExpHudManager.calculatorVisible ? 0x55FF55 : 0xFF5555)));
                            levelField.visible = ExpHudManager.calculatorVisible;
                            xpField.visible = ExpHudManager.calculatorVisible;
                            ExpHudManager.save();
                        })
                .bounds(this.width / 2 - 10, this.height - 60, 20, 20)
                .build();
        this.addRenderableWidget(calculatorButton);

        // The icon and tint are also painted over this button during rendering. Here it only
        // toggles and saves the palette flag.
        colorButton = Button.builder(Component.literal(""), btn -> {
                    ExpHudManager.paletteVisible = !ExpHudManager.paletteVisible;
                    ExpHudManager.save();
                })
                .bounds(this.width / 2 - 10, this.height - 85, 20, 20)
                .build();
        this.addRenderableWidget(colorButton);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean isInGameUi() {
        return true;
    }

    /**
     * Left empty so no dimmed background is drawn and the world stays visible behind the menu.
     */
    @Override
    public void extractTransparentBackground(@NotNull GuiGraphicsExtractor graphics) {
    }

    @Override
    public void extractRenderState(@NotNull GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        super.extractRenderState(context, mouseX, mouseY, delta);

        Minecraft client = Minecraft.getInstance();
        int centerX = this.width / 2;
        int centerY = this.height / 2;

        // Uses the same text as the HUD element so the width and hit box match what is shown
        // outside the menu.
        String xpText = (client.player != null) ? "XP: " + ExpviewClient.getTotalXP(client) : "XP: 0";
        int textWidth = client.font.width(xpText);
        int textHeight = client.font.lineHeight;
        int posX = ExpHudManager.getScreenX(this.width, textWidth);
        int posY = ExpHudManager.getScreenY(this.height, textHeight);

        // Runs here as well as in the HUD, because the menu can be the first place the readout is
        // drawn after loading an old config.
        if (ExpHudManager.needsMigration()) {
            ExpHudManager.migrateOldCoordinates(this.width, this.height, textWidth, textHeight);
            posX = ExpHudManager.getScreenX(this.width, textWidth);
            posY = ExpHudManager.getScreenY(this.height, textHeight);
        }

        // The button state comes from SDL each frame, so dragging works without mouse-event
        // overrides.
        boolean left = (SDLMouse.SDL_GetMouseState(null, null) & SDLMouse.SDL_BUTTON_LMASK) != 0;
        boolean leftPressed = left && !leftMouseWasPressed;

        // Captured before this frame's update so palette clicks can ignore a drag that ended or
        // started on this same frame.
        boolean wasDragging = ExpHudManager.dragging;
        if (left) {
            if (!ExpHudManager.dragging) {
                // The hit box extends 2 px past the text on every side, matching the highlight
                // drawn below.
                if (mouseX >= posX - 2 && mouseX <= posX + textWidth + 2 &&
                        mouseY >= posY - 2 && mouseY <= posY + textHeight + 2) {
                    ExpHudManager.dragging = true;
                    dragOffsetX = mouseX - posX;
                    dragOffsetY = mouseY - posY;
                }
            } else {
                int newX = mouseX - dragOffsetX;
                int newY = mouseY - dragOffsetY;
                // After setting the position, pixels are read back from the stored fractions so
                // the text is drawn where clamping actually left it.
                ExpHudManager.setScreenPosition(newX, newY, this.width, this.height, textWidth, textHeight);
                posX = ExpHudManager.getScreenX(this.width, textWidth);
                posY = ExpHudManager.getScreenY(this.height, textHeight);
            }
        } else {
            // Releasing the button anywhere ends the drag.
            ExpHudManager.dragging = false;
        }

        context.fill(posX - 2, posY - 2, posX + textWidth + 2, posY + textHeight + 2, 0x55FFFFFF);

        String hint = isRussian() ? "Перетаскивайте XP мышкой" : "Drag XP with the mouse";
        context.text(client.font, hint, this.width / 2 - client.font.width(hint) / 2, 15, 0xFFFFFFFF, true);
        context.text(client.font, xpText, posX, posY, ExpHudManager.currentColor, true);

        if (ExpHudManager.calculatorVisible) {
            String levelLabel = isRussian() ? "Число уровней" : "Level count";
            context.text(this.font, levelLabel, centerX - this.font.width(levelLabel) / 2, centerY - 32, 0xFFFFFFFF, true);
            String xpLabel = isRussian() ? "Число очков" : "Point count";
            context.text(this.font, xpLabel, centerX - this.font.width(xpLabel) / 2, centerY + 4, 0xFFFFFFFF, true);
        }

        if (ExpHudManager.paletteVisible) {
            // For example, a box width of 8*12 + 7*4 + 2*5 = 134 and a height of 2*12 + 4 + 10 =
            // 38, anchored 10 px from the top-right corner.
            int size = 12, gap = 4, padding = 5, cols = 8, rows = 2;
            int boxW = cols * size + (cols - 1) * gap + padding * 2;
            int boxH = rows * size + (rows - 1) * gap + padding * 2;
            int boxX = this.width - boxW - 10;
            int boxY = 10;
            context.fill(boxX, boxY, boxX + boxW, boxY + boxH, 0x88000000);
            int startX = boxX + padding, startY = boxY + padding;
            for (int i = 0; i < COLORS.length; i++) {
                int col = i % cols, row = i / cols;
                int x = startX + col * (size + gap), y = startY + row * (size + gap);
                int color = COLORS[i];
                context.fill(x, y, x + size, y + size, color);
                // Four fills form a 2 px white frame around the swatch that matches the current
                // colour exactly. A saved colour outside the table gets no frame.
                if (color == ExpHudManager.currentColor) {
                    int b = 2;
                    context.fill(x - b, y - b, x + size + b, y, 0xFFFFFFFF);
                    context.fill(x - b, y + size, x + size + b, y + size + b, 0xFFFFFFFF);
                    context.fill(x - b, y, x, y + size, 0xFFFFFFFF);
                    context.fill(x + size, y, x + size + b, y + size, 0xFFFFFFFF);
                }
                // A click picks a swatch only on the press frame and only when no drag is running
                // or starting.
                if (leftPressed && !wasDragging && !ExpHudManager.dragging) {
                    if (mouseX >= x && mouseX <= x + size && mouseY >= y && mouseY <= y + size) {
                        ExpHudManager.currentColor = color;
                        ExpHudManager.save();
                    }
                }
            }
        }

        // The 16x16 icon sits inset 2 px inside the 20x20 button.
        context.blit(RenderPipelines.GUI_TEXTURED, COLOR_ICON,
                colorButton.getX() + 2, colorButton.getY() + 2,
                0, 0, 16, 16, 16, 16);
        // A dark tint shows the palette is closed and a faint light tint shows it is open.
        if (!ExpHudManager.paletteVisible) {
            context.fill(colorButton.getX(), colorButton.getY(),
                    colorButton.getX() + colorButton.getWidth(),
                    colorButton.getY() + colorButton.getHeight(),
                    0x88000000);
        } else {
            context.fill(colorButton.getX(), colorButton.getY(),
                    colorButton.getX() + colorButton.getWidth(),
                    colorButton.getY() + colorButton.getHeight(),
                    0x22FFFFFF);
        }

        context.centeredText(this.font, "XP",
                calculatorButton.getX() + calculatorButton.getWidth() / 2,
                calculatorButton.getY() + 6,
                ExpHudManager.calculatorVisible ? 0xFF55FF55 : 0xFFFF5555);

        // Must come last so every check above compares against the previous frame's state.
        leftMouseWasPressed = left;
    }

    private static long getXPForLevel(int level) {
        // Cumulative XP to reach a level: 16 gives 352, 17 gives 394, 31 gives 1507 and 32 gives
        // 1628.
        if (level <= 16) return level * level + 6L * level;
        if (level <= 31) return (long) (2.5 * level * level - 40.5 * level + 360);
        return (long) (4.5 * level * level - 162.5 * level + 2220);
    }

    /**
     * Binary search for the highest level whose cumulative XP does not exceed xp. It depends on
     * getXPForLevel rising over 0..1,000,000, and returns high once low passes it.
     */
    private int getLevelFromXP(long xp) {
        // At the upper bound, 4.5 * 10^12 still fits in a long.
        int low = 0, high = 1_000_000;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            long xpAtMid = getXPForLevel(mid);
            if (xpAtMid <= xp) low = mid + 1;
            else high = mid - 1;
        }
        return high;
    }

    private boolean isRussian() {
        Minecraft client = Minecraft.getInstance();
        // Only the exact code "ru_ru" switches the hint and labels to Russian.
        return client.options.languageCode.equals("ru_ru");
    }

    @Override
    public void onClose() {
        // Clears the drag and press state so a button still held while closing does not carry
        // over, then saves everything.
        ExpHudManager.dragging = false;
        leftMouseWasPressed = false;
        ExpHudManager.save();
        super.onClose();
    }
}
