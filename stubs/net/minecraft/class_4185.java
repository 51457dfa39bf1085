/*
 * The builder's dimensions call ignores its arguments, unlike Minecraft's, which sets the built
 * button's position and size.
 */
package net.minecraft;

/**
 * Stand-in for Minecraft's ButtonWidget: a press runs its action unless the button is inactive.
 */
public class class_4185 extends class_339 {
    private final class_4241 onPress;

    private class_4185(class_2561 message, class_4241 onPress) {
        super(message);
        this.onPress = onPress;
    }

    public static Builder method_46430(class_2561 message, class_4241 onPress) {
        return new Builder(message, onPress);
    }

    /**
     * Host: a click on the button.
     */
    public void press() {
        if (field_22763) {
            onPress.onPress(this);
        }
    }

    @Override
    void render(class_332 context) {
        context.drawn.add("button [" + message.getString() + "]" + (field_22763 ? "" : " inactive"));
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static final class Builder {
        private final class_2561 message;
        private final class_4241 onPress;

        private Builder(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder method_46434(int x, int y, int width, int height) {
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(message, onPress);
        }
    }
}
