/*
 * Checks the rules the job tests rely on, calling the mod's classes directly without screens.
 * Covered are the entries SolaceApiClient keeps and its empty result on any failure, the name
 * forms TierRegistry strips, and how ModConfig.load treats odd keys, bad values, empty files and
 * malformed files.
 */
package com.albetix.tagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albetix.tagger.api.SolaceApiClient;
import com.albetix.tagger.client.TierRegistry;
import com.albetix.tagger.config.ModConfig;
import com.albetix.tagger.data.Mode;
import com.albetix.tagger.data.TierEntry;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rules the jobs rest on: the API client's error paths, name normalisation, the config's load
 * rules.
 */
class RulesTest extends TestHost {
    @Test
    void apiClientDropsIncompleteEntriesAndGivesNothingOnFailure() {
        // Kai has no tier and is dropped, and Noor is kept despite her unreadable uuid. Marker
        // names are filtered out because reset renames them each test.
        List<TierEntry> entries = SolaceApiClient.fetchMode(Mode.VANILLA);
        assertEquals(List.of("Steve HT1", "Alex LT3", "Noor HT4"),
            entries.stream().filter(e -> !e.username().startsWith("Marker")).map(e -> e.username() + " " + e.tier()).toList());

        // A mode given as an object instead of an array yields an empty list, just as a 404 path
        // and a closed port do. The property is restored in finally so later tests still reach the
        // server.
        serve("{\"vanilla\": {\"username\": \"Steve\"}}");
        assertTrue(SolaceApiClient.fetchMode(Mode.VANILLA).isEmpty(), "bad JSON");
        try {
            System.setProperty("solacetier.api", api + "/missing");
            assertTrue(SolaceApiClient.fetchMode(Mode.VANILLA).isEmpty(), "404");
            System.setProperty("solacetier.api", "http://127.0.0.1:1");
            assertTrue(SolaceApiClient.fetchMode(Mode.VANILLA).isEmpty(), "no server");
        } finally {
            System.setProperty("solacetier.api", api);
        }
    }

    @Test
    void registryStripsTagsRanksAndBracketsAndKeepsUnreadableUuidsByName() {
        // Angle brackets, bracketed ranks, tier words and "|" are stripped before matching. Noor
        // still resolves by lowercase name.
        assertEquals("Steve", TierRegistry.resolveByUsername("<[VIP] HT2 Steve>").username());
        assertEquals("Steve", TierRegistry.resolveByUsername("HT1 | LT2 Steve").username());
        assertEquals("Noor", TierRegistry.resolveByUsername("noor").username());
    }

    @Test
    void configLoadRules() throws Exception {
        // The file's true for showTierOnNametag does not carry over. The unknown mode "bogus"
        // becomes VANILLA, and a partial tierColors keeps the given HT1 while filling the missing
        // LT5 with #655B79.
        Files.writeString(CONFIG, "{\"showTierOnNametag\": true, \"showTiersAboveName\": false, \"mode\": \"bogus\","
            + " \"tierColors\": {\"HT1\": \"#123456\"}}");
        ModConfig config = ModConfig.load();
        assertEquals(false, config.showTierOnNametag);
        assertEquals(Mode.VANILLA, config.selectedMode());
        assertEquals("#123456", config.tierColors.get("HT1"));
        assertEquals("#655B79", config.tierColors.get("LT5"));

        // An empty file loads defaults but stays empty. A malformed one loads defaults and is
        // rewritten.
        Files.writeString(CONFIG, "");
        assertTrue(ModConfig.load().enabled);
        assertEquals("", configFile(), "an empty file is not written back");

        Files.writeString(CONFIG, "{not json");
        assertTrue(ModConfig.load().enabled);
        assertTrue(configFile().contains("\"enabled\": true"), "a malformed file is replaced");
    }
}
