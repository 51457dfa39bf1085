/*
 * Tier display helpers. They parse hex colour strings with a fallback, build a coloured tier label
 * followed by a " | " divider, and place that label in front of a name unless the name already
 * shows one.
 */
package com.albetix.tagger.util;

import com.albetix.tagger.client.SolaceTierTaggerClient;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

public final class TextUtil {
    private TextUtil() {
    }

    /**
     * Accepts exactly six hex digits after trimming and removing one optional leading '#'. For
     * example, " #E8BA3A " gives 0xE8BA3A, while "#FFF" or "#GG0000" returns the fallback.
     */
    public static int parseHexOrDefault(String hex, int fallback) {
        if (hex == null) {
            return fallback;
        }
        String cleaned = hex.trim();
        if (cleaned.startsWith("#")) {
            cleaned = cleaned.substring(1);
        }
        if (cleaned.length() != 6) {
            return fallback;
        }
        try {
            return Integer.parseInt(cleaned, 16);
        } catch (Exception ignored) {
            return fallback;
        }
    }

    public static class_2561 buildTierPrefix(String tier) {
        // The colour comes from the client's tier-colour lookup and is applied to the label's
        // style as an int RGB value.
        int color = SolaceTierTaggerClient.getTierColor(tier);
        class_5250 tierText = class_2561.method_43470(tier)
            .method_10862(class_2583.field_24360.method_36139(color));
        class_5250 divider = class_2561.method_43470(" | ").method_27692(class_124.field_1080);
        return tierText.method_10852(divider);
    }

    /**
     * A null name gives null. Otherwise a new empty text receives the method_27661 results of the
     * prefix and the name, in that order.
     */
    public static class_2561 withTier(String tier, class_2561 username) {
        if (username == null) {
            return null;
        }
        // The check runs on the plain string, ignoring case and leading spaces, so "lt3 | Steve"
        // is returned as is.
        String plain = username.getString();
        // Skip names that already carry a tier prefix
        if (plain != null && plain.matches("^(?i)\\s*(?:HT|LT)[1-5]\\s*\\|.*")) {
            return username;
        }
        return class_2561.method_43473().method_10852(buildTierPrefix(tier).method_27661())
            .method_10852(username.method_27661());
    }
}
