package net.minecraft;

/**
 * Stand-in for Minecraft's Style: only the colour, which a text without one takes from its parent.
 */
public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null);

    /**
     * RGB colour, or null for none.
     */
    public final Integer color;

    private class_2583(Integer color) {
        this.color = color;
    }

    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb);
    }
}
