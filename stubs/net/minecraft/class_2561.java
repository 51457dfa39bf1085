package net.minecraft;

/**
 * Stand-in for Minecraft's Text: every text here is a class_5250, a string with a style and the
 * texts appended to it.
 */
public interface class_2561 {
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }

    /**
     * The whole plain text, siblings included.
     */
    String getString();

    class_5250 method_27661();
}
