package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's Screen: a title and the widgets its init adds, drawn in that order.
 */
public abstract class class_437 {
    public final class_2561 field_22785;
    public class_310 field_22787;
    public class_327 field_22793;
    public int field_22789;
    public int field_22790;
    private final List<class_339> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /**
     * What setScreen does to the new screen: hands it the client and its size, then lays it out anew.
     */
    void open(class_310 client, class_327 textRenderer, int width, int height) {
        field_22787 = client;
        field_22793 = textRenderer;
        field_22789 = width;
        field_22790 = height;
        method_37067();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_339> T method_37063(T child) {
        children.add(child);
        return child;
    }

    protected void method_37067() {
        children.clear();
    }

    protected void method_48265(class_339 element) {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        children.forEach(child -> child.render(context));
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    /**
     * Host: the widgets on the screen, in the order they were added.
     */
    public List<class_339> children() {
        return children;
    }
}
