/*
 * Immutable holder that pairs a player's username and UUID string with a tier label and a Mode.
 * The accessors return the constructor's arguments as given, with no validation or null checks.
 */
package com.albetix.tagger.data;

public class TierEntry {
    private final String username;
    private final String uuid;
    private final String tier;
    private final Mode mode;

    public TierEntry(String username, String uuid, String tier, Mode mode) {
        this.username = username;
        this.uuid = uuid;
        this.tier = tier;
        this.mode = mode;
    }

    public String username() {
        return username;
    }

    public String uuid() {
        return uuid;
    }

    public String tier() {
        return tier;
    }

    public Mode mode() {
        return mode;
    }
}
