package net.minecraft;

/**
 * Stand-in for Minecraft's ClickableWidget: a labelled widget that clicks reach only while it is
 * active.
 */
public abstract class class_339 {
    public boolean field_22763 = true;
    public final class_2561 message;

    protected class_339(class_2561 message) {
        this.message = message;
    }

    /**
     * Called by the screen's render: records what the widget shows.
     */
    abstract void render(class_332 context);
}
