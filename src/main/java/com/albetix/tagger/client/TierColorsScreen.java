/*
 * Editor for the colour used for each of ten tiers, HT1 through LT5. Init builds the tab strip and
 * one text field per tier, each with its own button that normalises and saves that row, plus a
 * Save All button that writes every field. Render draws a swatch beside each row from the saved
 * config, so a swatch changes only after saving. The fields list is index-aligned with ORDER, and
 * Save All relies on that.
 */
package com.albetix.tagger.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class TierColorsScreen extends class_437 {
    /**
     * Sets both the row order and the index each text field has in fields.
     */
    private static final String[] ORDER = {"HT1", "LT1", "HT2", "LT2", "HT3", "LT3", "HT4", "LT4", "HT5", "LT5"};
    private static final int TAB_WIDTH = 190;
    private static final int TAB_HEIGHT = 26;
    private final class_437 parent;
    private final List<class_342> fields = new ArrayList<>();

    public TierColorsScreen(class_437 parent) {
        super(class_2561.method_43470("Tier Colors"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Cleared so that, if init runs again, the list holds only the new fields and stays
        // aligned with ORDER.
        fields.clear();
        int tabsY = 2;
        int totalTabWidth = TAB_WIDTH * 3;
        int tabsX = (this.field_22789 - totalTabWidth) / 2;
        // Settings gets this screen's parent, so closing Settings still goes back to where this
        // chain started.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Settings"), button -> this.field_22787.method_1507(new MainConfigScreen(parent)))
            .method_46434(tabsX, tabsY, TAB_WIDTH, TAB_HEIGHT)
            .method_46431());
        class_4185 currentTab = class_4185.method_46430(class_2561.method_43470("Tier Colors"), button -> {
            })
            .method_46434(tabsX + TAB_WIDTH, tabsY, TAB_WIDTH, TAB_HEIGHT)
            .method_46431();
        // Set to false for the current tab, as the settings screen does for its own tab.
        currentTab.field_22763 = false;
        this.method_37063(currentTab);
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Tierlists"), button -> this.field_22787.method_1507(new TierlistsScreen(this)))
            .method_46434(tabsX + (TAB_WIDTH * 2), tabsY, TAB_WIDTH, TAB_HEIGHT)
            .method_46431());
        // Each row holds the 250-pixel field at panelX, the button from +256 to +312 and the
        // swatch from +318 to +350, so a 350-pixel row is centred by subtracting 175.
        int panelX = this.field_22789 / 2 - 175;
        int y = 48;
        for (String tier : ORDER) {
            class_342 field = new class_342(this.field_22793, panelX, y, 250, 20, class_2561.method_43470(tier));
            // 7 matches the seven-character form that normalize accepts.
            field.method_1880(7);
            // Tiers with no stored colour start as white.
            field.method_1852(SolaceTierTaggerClient.config().tierColors.getOrDefault(tier, "#FFFFFF"));
            fields.add(field);
            this.method_37063(field);
            // The lambda captures this iteration's tier and field, so each button saves only its
            // own row.
            this.method_37063(class_4185.method_46430(class_2561.method_43470(tier), button -> {
                SolaceTierTaggerClient.config().tierColors.put(tier, normalize(field.method_1882()));
                SolaceTierTaggerClient.saveConfig();
            }).method_46434(panelX + 256, y, 56, 20).method_46431());
            y += 24;
        }
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Save All"), button -> {
            for (int i = 0; i < ORDER.length; i++) {
                SolaceTierTaggerClient.config().tierColors.put(ORDER[i], normalize(fields.get(i).method_1882()));
            }
            SolaceTierTaggerClient.saveConfig();
        }).method_46434(this.field_22789 / 2 - 100, this.field_22790 - 26, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x66000000);
        context.method_25294(0, 0, this.field_22789, 32, 0x60000000);
        context.method_25294(0, 31, this.field_22789, 32, 0x90FFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
        int panelX = this.field_22789 / 2 - 175;
        int y = 48;
        for (String tier : ORDER) {
            // Stored colours have no alpha, so OR-ing in 0xFF000000 makes the swatch opaque;
            // 0x55FF55 becomes 0xFF55FF55.
            int color = SolaceTierTaggerClient.getTierColor(tier) | 0xFF000000;
            // A dark rectangle one pixel larger on each side frames the swatch drawn over it.
            context.method_25294(panelX + 318, y, panelX + 350, y + 20, 0xFF202020);
            context.method_25294(panelX + 319, y + 1, panelX + 349, y + 19, color);
            y += 24;
        }
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }

    /**
     * Blank input gives white; otherwise the value is trimmed, upper-cased and prefixed with '#',
     * and any result that is not 7 characters long falls back to white. For example, "55ff55"
     * becomes "#55FF55", while " ff0 " becomes "#FF0" and is replaced by "#FFFFFF".
     */
    private String normalize(String value) {
        if (value == null || value.isBlank()) {
            return "#FFFFFF";
        }
        String cleaned = value.trim().toUpperCase();
        if (!cleaned.startsWith("#")) {
            cleaned = "#" + cleaned;
        }
        if (cleaned.length() != 7) {
            return "#FFFFFF";
        }
        return cleaned;
    }
}
