/*
 * Lets the user type a username and look up its tier through TierRegistry, showing the outcome as
 * one line of text under the buttons. Init builds a focused text field, a Search button that calls
 * search, and a Back button. Search only replaces the result string, and render draws that string
 * every frame, so no widget rebuild is needed.
 */
package com.albetix.tagger.client;

import com.albetix.tagger.data.TierEntry;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class SearchPlayerScreen extends class_437 {
    private final class_437 parent;
    private class_342 nameField;
    /**
     * Message drawn each frame; it starts as the prompt and search replaces it.
     */
    private String result = "Enter a username to search.";

    public SearchPlayerScreen(class_437 parent) {
        super(class_2561.method_43470("Search Player"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        this.nameField = new class_342(this.field_22793, centerX - 120, centerY - 28, 240, 20, class_2561.method_43470("Username"));
        this.nameField.method_1880(16);
        this.method_37063(this.nameField);
        this.method_48265(this.nameField);
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Search"), button -> search())
            .method_46434(centerX - 120, centerY, 116, 20)
            .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> method_25419())
            .method_46434(centerX + 4, centerY, 116, 20)
            .method_46431());
    }

    private void search() {
        // Reads null-safely and trims, so whitespace-only input counts as empty and brings back
        // the prompt.
        String username = this.nameField.method_1882() == null ? "" : this.nameField.method_1882().trim();
        if (username.isEmpty()) {
            this.result = "Enter a username to search.";
            return;
        }
        // A null result means no entry was found, and the message then names the currently
        // selected mode.
        TierEntry entry = TierRegistry.resolveByUsername(username);
        if (entry == null) {
            this.result = "No tier found in " + SolaceTierTaggerClient.getSelectedMode().displayName() + ".";
            return;
        }
        // Shown as, for example, "Steve - HT3".
        this.result = entry.username() + " - " + entry.tier();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x66000000);
        super.method_25394(context, mouseX, mouseY, delta);
        // The title sits 56 pixels above the centre and the result 30 below it, bracketing the
        // field at -28 and the buttons at 0.
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 56, 0xFFFFFF);
        context.method_27534(this.field_22793, class_2561.method_43470(this.result), this.field_22789 / 2, this.field_22790 / 2 + 30, 0xFFFFFF);
    }

    @Override
    public void method_25419() {
        // Always returns to the parent that was passed in; the settings screen passes itself.
        this.field_22787.method_1507(this.parent);
    }
}
