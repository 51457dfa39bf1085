/*
 * Drives the whole mod through host commands sent with run, then checks what they print (open
 * screen, widget labels, player-list lines with colours), the tier registry and the saved config
 * file. Each test begins from what TestHost.reset leaves: no screen, no world, the default config
 * and DATA's vanilla tiers fetched. A test may change config fields or served data freely, because
 * reset serves DATA again and resets the config before the next test. Fetches are asynchronous, so
 * their effects are checked with poll, which waits up to 15 seconds before it gives up.
 */
package com.albetix.tagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albetix.tagger.client.SolaceTierTaggerClient;
import com.albetix.tagger.client.TierRegistry;
import com.albetix.tagger.config.ModConfig;
import com.mojang.authlib.GameProfile;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_355;
import net.minecraft.class_640;
import org.junit.jupiter.api.Test;

/**
 * One test a job of shared/jobs.md, through the mod as the game stand-in loads it.
 */
class JobsTest extends TestHost {
    @Test
    void startCreatesTheConfigAndFetchesTheSelectedMode() {
        // configAtStart was read just after Main.start, with the config deleted beforehand, so it
        // is the file the mod wrote at first start. steveAtStart comes from the first fetch, where
        // DATA's "ht1" is held as "HT1".
        assertTrue(configAtStart.contains("\"mode\": \"VANILLA\""));
        assertEquals("HT1", steveAtStart.tier());
    }

    @Test
    void tierDataIsFetchedAgainEveryTenSecondsInAWorldWhileEnabled() {
        // With the mod disabled, 11 seconds pass, which is more than one ten-second period, and
        // the lt5 data still is not fetched. Leaving the world then shows that no fetch happens
        // outside a world either.
        serve(DATA.replace("ht1", "lt5"));
        SolaceTierTaggerClient.config().enabled = false;
        run("join Steve:" + STEVE, "wait 11");
        assertEquals("HT1", steveTier(), "disabled");
        SolaceTierTaggerClient.config().enabled = true;
        run("leave", "wait 1");
        assertEquals("HT1", steveTier(), "not in a world");
        run("join Steve:" + STEVE);
        // Rejoining fetches lt5. Serving lt4 and waiting 1 second then proves that the next fetch
        // waits out the ten seconds.
        assertTrue(poll(() -> "LT5".equals(steveTier())));
        serve(DATA.replace("ht1", "lt4"));
        run("wait 1");
        assertEquals("LT5", steveTier(), "not again within 10 s");
    }

    @Test
    void playerListPrefixesTieredNamesOnceAndOnlyWhenOn() {
        // Each tab line holds the entry's plain text, then each part with its colour. Steve's HT1
        // takes the default #E8BA3A and the separator grey #AAAAAA. Zed, who has no tier, stays
        // plain.
        assertEquals("HT1 | Steve    \"HT1\" #E8BA3A \" | \" #AAAAAA \"Steve\" plain\nZed    \"Zed\" plain\n",
            run("join Steve:" + STEVE + " Zed:" + ZED, "tab"));
        // A name that already starts with "HT1 | " comes back unchanged, so the prefix is never
        // doubled.
        class_640 prefixed = new class_640(new GameProfile(UUID.fromString(STEVE), "Steve"), class_2561.method_43470("HT1 | Steve"));
        assertEquals("HT1 | Steve", new class_355().method_1918(prefixed).getString());

        // Turning off either the player-list switch or the whole mod gives the bare name.
        SolaceTierTaggerClient.config().showTiersInPlayerList = false;
        assertTrue(run("tab").startsWith("Steve "));
        SolaceTierTaggerClient.config().showTiersInPlayerList = true;
        SolaceTierTaggerClient.config().enabled = false;
        assertTrue(run("tab").startsWith("Steve "));
    }

    @Test
    void rightShiftOpensTheConfigScreen() {
        // 344 is GLFW's key code for right shift.
        assertTrue(run("key 344").contains("screen: Solace TierTagger"));
    }

    @Test
    void commandOpensTheConfigScreen() {
        assertTrue(run("/solacetiertagger").contains("screen: Solace TierTagger"));
    }

    @Test
    void modMenuOpensTheConfigScreenAndDoneReturns() {
        // Tierlists is opened first, so Done must return to that parent screen rather than to no
        // screen.
        run("/solacetiertagger", "click Tierlists");
        assertTrue(run("modmenu").contains("screen: Solace TierTagger"));
        assertTrue(run("click Done").contains("screen: Tierlists"));
    }

    @Test
    void settingsOptionsFlipSaveAndReset() throws Exception {
        run("key 344");
        String[][] options = {{"Enabled", "enabled"}, {"Show Retired", "showRetired"},
            {"Show Gamemode Icons", "showGamemodeIcons"}, {"Show Tiers in Player List", "showTiersInPlayerList"}};
        // Every toggle starts ON in the default config. One click both relabels it and writes
        // false to the file, so saving happens per click, not on close.
        for (String[] option : options) {
            run("click " + option[0] + ": ON");
            assertTrue(run("screen").contains("[" + option[0] + ": OFF]"), option[0]);
            assertTrue(configFile().contains("\"" + option[1] + "\": false"), option[1]);
        }
        run("click Reset To Default");
        assertTrue(run("screen").contains("[Enabled: ON]"));
        assertTrue(configFile().contains("\"enabled\": true"));
        assertTrue(run("click Tier Colors").contains("screen: Tier Colors"));
        // The settings screen was opened by key with no parent, so Done leaves no screen open.
        assertTrue(run("click Settings", "click Done").contains("screen: none"));
    }

    @Test
    void clearTiersCacheAndGamemodeRefetchAndTheTabFollows() throws Exception {
        run("join Steve:" + STEVE, "key 344");
        serve(DATA.replace("ht1", "lt4"));
        run("click Clear Tiers Cache");
        assertTrue(poll(() -> run("tab").startsWith("LT4 | Steve")));

        // The columns are the label clicked, the label after it, the stored enum name and the
        // expected start of the tab line. The cycle follows Mode's order. In UHC the list is
        // empty, so Steve is plain "Steve ". Back in Vanilla he shows LT4, because lt4 is still
        // served.
        String[][] cycle = {{"Vanilla", "Sword", "SWORD", "LT2 | Steve"}, {"Sword", "UHC", "UHC", "Steve "},
            {"UHC", "Vanilla", "VANILLA", "LT4 | Steve"}};
        for (String[] step : cycle) {
            run("click Gamemode: " + step[0]);
            assertTrue(run("screen").contains("[Gamemode: " + step[1] + "]"));
            assertTrue(configFile().contains("\"mode\": \"" + step[2] + "\""));
            assertTrue(poll(() -> run("tab").startsWith(step[3])), step[3]);
        }
    }

    @Test
    void tierColorsAreNormalisedSavedAndShown() throws Exception {
        // The typed abc123 shows on screen as #FFABC123, with alpha added. The tab shows #ABC123,
        // the RGB part.
        run("join Steve:" + STEVE, "key 344", "click Tier Colors", "type HT1 abc123", "click HT1");
        assertTrue(run("screen").contains("#FFABC123"));
        assertTrue(run("tab").contains("\"HT1\" #ABC123"));

        // Both the three-digit "fff" and an emptied HT2 field are saved as #FFFFFF, and HT1 is
        // stored as "#ABC123".
        run("type LT1 fff", "type HT2 ", "click Save All");
        assertTrue(configFile().contains("\"HT1\": \"#ABC123\""));
        assertTrue(configFile().contains("\"LT1\": \"#FFFFFF\""));
        assertTrue(configFile().contains("\"HT2\": \"#FFFFFF\""));
    }

    @Test
    void tierlistsButtonOpensTheWebsite() {
        PrintStream original = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is captured and restored in finally, so a failing click cannot leave later
        // tests printing into the buffer.
        System.setOut(new PrintStream(printed, true));
        try {
            run("key 344", "click Tierlists", "click Open AlbeTix Website");
        } finally {
            System.setOut(original);
        }
        assertTrue(printed.toString().contains(" https://tierlists.example" + System.lineSeparator()));
    }

    @Test
    void searchPlayerAnswersKnownUnknownAndEmpty() {
        run("key 344", "click Search Player");
        // Search ignores case, and the not-found message names the selected mode's display name.
        // "type Username" with no text empties the field.
        assertTrue(run("type Username steve", "click Search", "screen").contains("\"Steve - HT1\""));
        assertTrue(run("type Username Nobody", "click Search", "screen").contains("\"No tier found in Vanilla.\""));
        assertTrue(run("type Username", "click Search", "screen").contains("\"Enter a username to search.\""));
        assertTrue(run("click Back").contains("screen: Solace TierTagger"));
    }

    @Test
    void missingConfigIsWrittenWithDefaults() throws Exception {
        // The missing file is written back at once with the defaults, for example HT1's #E8BA3A.
        Files.delete(CONFIG);
        ModConfig config = ModConfig.load();
        assertEquals("VANILLA", config.mode);
        assertTrue(configFile().contains("\"HT1\": \"#E8BA3A\""));
    }

    @Test
    void lookupsByUuidNameAndDisplayNameUntilCleared() {
        // Alex's uuid is served without dashes, yet the dashed UUID finds him. A name lookup drops
        // a "HT1 | " prefix and ignores case. A display name with a word before the name still
        // resolves.
        assertEquals("Alex", TierRegistry.resolve(UUID.fromString(ALEX)).username());
        assertEquals("Steve", TierRegistry.resolveByUsername("HT1 | STEVE").username());
        assertEquals("Steve", TierRegistry.resolveFromDisplayName(class_2561.method_43470("Owner Steve")).username());
        TierRegistry.clear();
        assertNull(TierRegistry.resolveByUsername("Steve"));
    }

    private static String steveTier() {
        // The lookup gives null when Steve is absent, so this throws NullPointerException and
        // fails the test.
        return TierRegistry.resolveByUsername("Steve").tier();
    }
}
