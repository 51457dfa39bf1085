package com.albetix.tagger.data;

import java.util.Locale;

/**
 * The three tierlist gamemodes, in the order the Gamemode button cycles them. The config stores
 * the enum name; the API path takes apiName().
 */
public enum Mode {
    VANILLA("Vanilla"),
    SWORD("Sword"),
    UHC("UHC");

    private final String displayName;

    Mode(String displayName) {
        this.displayName = displayName;
    }

    public String apiName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public String displayName() {
        return displayName;
    }

    /**
     * Reads a stored enum name, case ignored. Null or an unknown name gives VANILLA.
     */
    public static Mode fromString(String value) {
        for (Mode mode : values()) {
            if (mode.name().equalsIgnoreCase(value)) {
                return mode;
            }
        }
        return VANILLA;
    }
}
