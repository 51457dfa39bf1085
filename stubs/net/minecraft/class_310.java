package net.minecraft;

/**
 * Stand-in for Minecraft's MinecraftClient: the open screen and whether a world is loaded.
 */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    /**
     * The loaded world, null when not in one. The host sets any object while in a world.
     */
    public Object field_1687;
    /**
     * Host: the open screen, null for none.
     */
    public class_437 currentScreen;
    private final class_327 textRenderer = new class_327();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void method_1507(class_437 screen) {
        currentScreen = screen;
        if (screen != null) {
            screen.open(this, textRenderer, 854, 480);
        }
    }
}
