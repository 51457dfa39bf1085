/*
 * Holds the user settings, which Gson reads from and writes to solacetier-tagger.json in the
 * Fabric config directory as pretty-printed JSON. Both load and save run repair, which reconciles
 * the two nametag flags and fills in missing tier colors from TierColorDefaults.
 */
package com.albetix.tagger.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.albetix.tagger.data.Mode;
import com.albetix.tagger.data.TierColorDefaults;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public class ModConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("solacetier-tagger.json");

    public boolean enabled = true;
    public String mode = Mode.VANILLA.name();
    public boolean showTiersInPlayerList = true;
    public boolean showTierOnNametag = true;

    public boolean showRetired = true;
    public boolean showHighestTierWhenNotFound = true;
    public boolean showGamemodeIcons = true;

    /**
     * Paired with showTierOnNametag. When this value is present in the file it wins, and repair
     * then copies the result back so both keys are always written.
     */
    public Boolean showTiersAboveName = null;
    public Map<String, String> tierColors = new LinkedHashMap<>(TierColorDefaults.create());

    public static ModConfig load() {
        if (!Files.exists(PATH)) {
            ModConfig config = new ModConfig();
            config.save();
            return config;
        }

        // A file that fails to read or parse is replaced on disk by defaults. An empty file makes
        // Gson return null, which gives defaults that are not saved.
        try (Reader reader = Files.newBufferedReader(PATH)) {
            ModConfig config = GSON.fromJson(reader, ModConfig.class);
            if (config == null) {
                config = new ModConfig();
            }

            config.repair();
            return config;
        } catch (Exception ignored) {
            ModConfig config = new ModConfig();
            config.save();
            return config;
        }
    }

    public void save() {
        repair();
        // Write errors are ignored, so the file can stay stale while the in-memory settings
        // change.
        try {
            Files.createDirectories(PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(PATH)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException ignored) {
        }
    }

    public Mode selectedMode() {
        return Mode.fromString(mode);
    }

    private void repair() {
        if (showTiersAboveName != null) {
            showTierOnNametag = showTiersAboveName;
        }
        showTiersAboveName = showTierOnNametag;

        if (tierColors == null) {
            tierColors = new LinkedHashMap<>(TierColorDefaults.create());
            return;
        }

        // Adds only the tiers missing from the loaded map and keeps the user's own colors.
        TierColorDefaults.create().forEach(tierColors::putIfAbsent);
    }
}
