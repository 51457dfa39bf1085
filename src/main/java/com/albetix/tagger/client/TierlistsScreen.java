/*
 * Draws a menu with three side-by-side tabs: two swap in MainConfigScreen or TierColorsScreen, and
 * one stands for this screen. It also shows a centered button that opens a web page through
 * class_156. The parent given to the constructor is passed on to each sibling screen and restored
 * by method_25419, so all tabs lead back to the same place.
 */
package com.albetix.tagger.client;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class TierlistsScreen extends class_437 {
    private static final int TAB_WIDTH = 190;
    private static final int TAB_HEIGHT = 26;

    private final class_437 parent;

    public TierlistsScreen(class_437 parent) {
        super(class_2561.method_43470("Tierlists"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int tabsY = 2;
        // Three tabs of 190 make 570. On a width of 854, tabsX is 142, putting the tabs at 142,
        // 332 and 522.
        int totalTabWidth = TAB_WIDTH * 3;
        int tabsX = (this.field_22789 - totalTabWidth) / 2;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Settings"), button -> this.field_22787.method_1507(new MainConfigScreen(parent)))
            .method_46434(tabsX, tabsY, TAB_WIDTH, TAB_HEIGHT)
            .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Tier Colors"), button -> this.field_22787.method_1507(new TierColorsScreen(parent)))
            .method_46434(tabsX + TAB_WIDTH, tabsY, TAB_WIDTH, TAB_HEIGHT)
            .method_46431());

        class_4185 currentTab = this.method_37063(class_4185.method_46430(class_2561.method_43470("Tierlists"), button -> {
        })
            .method_46434(tabsX + (TAB_WIDTH * 2), tabsY, TAB_WIDTH, TAB_HEIGHT)
            .method_46431());
        // This tab names the current screen, so its handler is empty and its field_22763 flag is
        // cleared.
        currentTab.field_22763 = false;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Open AlbeTix Website"), button -> {
            class_156.method_668().method_670("https://tierlists.example");
        })
            .method_46434(this.field_22789 / 2 - 120, this.field_22790 / 2 - 10, 240, 20)
            .method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Fills drawn before the super call sit under the widgets. The third fill is a one-pixel
        // line at y 31, just under the 32-high top band.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x66000000);
        context.method_25294(0, 0, this.field_22789, 32, 0x60000000);
        context.method_25294(0, 31, this.field_22789, 32, 0x90FFFFFF);

        super.method_25394(context, mouseX, mouseY, delta);

        context.method_27534(
            this.field_22793,
            class_2561.method_43470("Quick access to Solace tierlists."),
            this.field_22789 / 2,
            this.field_22790 / 2 - 34,
            0xFFFFFF
        );
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }
}
