/*
 * Settings screen with a three-tab strip across the top, a column of toggle and action buttons,
 * and a Reset and Done footer. Each toggle flips one field on the shared config held by
 * SolaceTierTaggerClient and saves it, which also starts a tier refresh for the selected mode. It
 * then rebuilds every widget so the labels show the new values. The other two tabs switch to the
 * Tier Colors and Tierlists screens, and closing returns to the screen this one was opened with.
 */
package com.albetix.tagger.client;

import com.albetix.tagger.data.Mode;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class MainConfigScreen extends class_437 {
    /**
     * Three tabs of this width are centred together as one 570-pixel strip.
     */
    private static final int TAB_WIDTH = 190;
    private static final int TAB_HEIGHT = 26;
    private static final int PANEL_WIDTH = 340;
    /**
     * Equal to PANEL_WIDTH, so each option button fills the centred panel exactly.
     */
    private static final int BUTTON_WIDTH = 340;
    private static final int BUTTON_HEIGHT = 24;

    /**
     * Screen restored on close; the key binding and the command open this screen with null here.
     */
    private final class_437 parent;

    public MainConfigScreen(class_437 parent) {
        super(class_2561.method_43470("Solace TierTagger"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int tabsY = 2;
        int totalTabWidth = TAB_WIDTH * 3;
        // For an 800-pixel-wide window, (800 - 570) / 2 = 115, which puts the tabs at x 115, 305
        // and 495.
        int tabsX = (this.field_22789 - totalTabWidth) / 2;

        int panelX = this.field_22789 / 2 - (PANEL_WIDTH / 2);
        int y = 44;
        int gap = 28;

        // This tab is the current screen, so it gets active=true and an empty handler.
        this.method_37063(tabButton(tabsX, tabsY, "Settings", true, button -> {
        }));
        // Tier Colors is given this screen's parent rather than this screen, while Tierlists is
        // given this screen and so returns here.
        this.method_37063(tabButton(tabsX + TAB_WIDTH, tabsY, "Tier Colors", false,
            button -> class_310.method_1551().method_1507(new TierColorsScreen(parent))));
        this.method_37063(tabButton(tabsX + (TAB_WIDTH * 2), tabsY, "Tierlists", false,
            button -> class_310.method_1551().method_1507(new TierlistsScreen(this))));

        this.method_37063(optionButton(panelX, y, enabledText(), button -> {
            SolaceTierTaggerClient.config().enabled = !SolaceTierTaggerClient.config().enabled;
            SolaceTierTaggerClient.saveConfig();
            // Labels are read only when a button is created, so the widgets are rebuilt to show
            // the toggled value.
            this.rebuild();
        }));

        y += gap;
        this.method_37063(optionButton(panelX, y, modeText(), button -> {
            Mode[] values = Mode.values();
            // Cycles through the modes and wraps at the end; for example, with three modes,
            // ordinal 2 gives (2 + 1) % 3 = 0.
            int next = (SolaceTierTaggerClient.getSelectedMode().ordinal() + 1) % values.length;
            // The mode is stored as its enum constant name.
            SolaceTierTaggerClient.config().mode = values[next].name();
            SolaceTierTaggerClient.saveConfig();
            this.rebuild();
        }));

        y += gap;
        this.method_37063(optionButton(panelX, y, retiredText(), button -> {
            SolaceTierTaggerClient.config().showRetired = !SolaceTierTaggerClient.config().showRetired;
            SolaceTierTaggerClient.saveConfig();
            this.rebuild();
        }));

        y += gap;
        this.method_37063(optionButton(panelX, y, iconsText(), button -> {
            SolaceTierTaggerClient.config().showGamemodeIcons = !SolaceTierTaggerClient.config().showGamemodeIcons;
            SolaceTierTaggerClient.saveConfig();
            this.rebuild();
        }));

        y += gap;
        this.method_37063(optionButton(panelX, y, tabText(), button -> {
            SolaceTierTaggerClient.config().showTiersInPlayerList = !SolaceTierTaggerClient.config().showTiersInPlayerList;
            SolaceTierTaggerClient.saveConfig();
            this.rebuild();
        }));

        y += gap;
        this.method_37063(optionButton(panelX, y, "Clear Tiers Cache", button -> {
            // Empties the tier cache and fetches the selected mode again at once; no save or
            // rebuild is needed because this label never changes.
            TierRegistry.clear();
            TierRegistry.refreshNow(SolaceTierTaggerClient.getSelectedMode());
        }));
        y += gap;
        this.method_37063(optionButton(panelX, y, "Search Player",
            button -> class_310.method_1551().method_1507(new SearchPlayerScreen(this))));

        // 26 pixels up from the bottom places the footer buttons inside the 30-pixel footer band
        // that render draws.
        int footerY = this.field_22790 - 26;
        // The two 176-pixel buttons start at centre - 212 and centre + 36, so the first ends at
        // centre - 36 and a symmetric 72-pixel gap separates them.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Reset To Default"), button -> {
            SolaceTierTaggerClient.resetConfig();
            this.rebuild();
        }).method_46434(this.field_22789 / 2 - 212, footerY, 176, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> method_25419())
            .method_46434(this.field_22789 / 2 + 36, footerY, 176, 20).method_46431());
    }

    private class_4185 tabButton(int x, int y, String label, boolean active, class_4185.class_4241 onPress) {
        class_4185 button = class_4185.method_46430(class_2561.method_43470(label), onPress)
            .method_46434(x, y, TAB_WIDTH, TAB_HEIGHT)
            .method_46431();
        // The flag is set to the inverse of active, so only the button for the current tab gets
        // false.
        button.field_22763 = !active;
        return button;
    }

    private class_4185 optionButton(int x, int y, String label, class_4185.class_4241 onPress) {
        return class_4185.method_46430(class_2561.method_43470(label), onPress)
            .method_46434(x, y, BUTTON_WIDTH, BUTTON_HEIGHT)
            .method_46431();
    }

    /**
     * Calls method_37067 and then init again, so every button is recreated from the current config
     * values.
     */
    private void rebuild() {
        this.method_37067();
        this.method_25426();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draws a dim full-screen layer, a header bar down to y 32 with a light line at y 31, and
        // a footer bar over the last 30 pixels with a line just above it, all before super so the
        // widgets paint on top.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x66000000);
        context.method_25294(0, 0, this.field_22789, 32, 0x60000000);
        context.method_25294(0, 31, this.field_22789, 32, 0x90FFFFFF);
        context.method_25294(0, this.field_22790 - 30, this.field_22789, this.field_22790, 0x60000000);
        context.method_25294(0, this.field_22790 - 31, this.field_22789, this.field_22790 - 30, 0x90FFFFFF);

        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        // Switches back to the parent only when the client reference is set.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    private String onOff(boolean value) {
        return value ? "ON" : "OFF";
    }

    private String enabledText() {
        return "Enabled: " + onOff(SolaceTierTaggerClient.config().enabled);
    }

    private String modeText() {
        return "Gamemode: " + SolaceTierTaggerClient.getSelectedMode().displayName();
    }

    private String retiredText() {
        return "Show Retired: " + onOff(SolaceTierTaggerClient.config().showRetired);
    }

    private String iconsText() {
        return "Show Gamemode Icons: " + onOff(SolaceTierTaggerClient.config().showGamemodeIcons);
    }

    private String tabText() {
        return "Show Tiers in Player List: " + onOff(SolaceTierTaggerClient.config().showTiersInPlayerList);
    }

}
