/*
 * Ignores position, size and renderer, and lacks the cursor and text filter of Minecraft's widget.
 */
package net.minecraft;

/**
 * Stand-in for Minecraft's TextFieldWidget: one line of text, cut to its max length.
 */
public class class_342 extends class_339 {
    private int maxLength = 32;
    private String text = "";

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(message);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    public String method_1882() {
        return text;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    @Override
    void render(class_332 context) {
        context.drawn.add("field " + message.getString() + ": " + text);
    }
}
