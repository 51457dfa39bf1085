package net.minecraft;

/**
 * Stand-in for Minecraft's Formatting: the one colour the mod uses.
 */
public enum class_124 {
    field_1080(0xAAAAAA);

    public final int color;

    class_124(int color) {
        this.color = color;
    }
}
