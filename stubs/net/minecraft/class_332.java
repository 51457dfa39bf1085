package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's DrawContext: records each thing drawn as a line, for the host to print.
 */
public class class_332 {
    public final List<String> drawn = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        drawn.add(String.format("fill %d,%d-%d,%d #%08X", x1, y1, x2, y2, argb));
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int rgb) {
        drawn.add(String.format("text \"%s\" #%06X", text.getString(), rgb & 0xFFFFFF));
    }
}
