package com.albetix.tagger;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albetix.tagger.client.SolaceTierTaggerClient;
import com.albetix.tagger.client.TierRegistry;
import com.albetix.tagger.data.Mode;
import com.albetix.tagger.data.TierEntry;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import net.minecraft.class_310;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import tierapi.TierApiServer;

/**
 * Starts the game stand-in once, with the mod and the tier API stand-in on a free port of
 * 127.0.0.1, and drives it. Tests run in target/test-run, where config/ and the data file go.
 */
abstract class TestHost {
    static final String STEVE = "1b6f2d0e-7c41-4f1e-9a53-0d4c2b8e6a17";
    static final String ALEX = "5e0c9a3b-8d2f-4e61-b7a4-c3d2e1f09876";
    static final String ZED = "00000000-0000-0000-0000-00000000000a";
    static final String DATA = """
        {"vanilla": [
          {"username": "Steve", "uuid": "1b6f2d0e-7c41-4f1e-9a53-0d4c2b8e6a17", "tier": "ht1"},
          {"username": "Alex", "uuid": "5e0c9a3b8d2f4e61b7a4c3d2e1f09876", "tier": "lt3"},
          {"username": "Noor", "uuid": "not-a-uuid", "tier": "ht4"},
          {"username": "Kai", "uuid": "9d3e7b21-4a6c-4f8e-b2d1-6c5a4e3f2b10"},
          {"username": "Marker", "uuid": "", "tier": "lt5"}],
         "sword": [{"username": "Steve", "uuid": "1b6f2d0e-7c41-4f1e-9a53-0d4c2b8e6a17", "tier": "lt2"}],
         "uhc": []}
        """;
    static final Path CONFIG = Path.of("config", "solacetier-tagger.json");
    private static final Path DATA_FILE = Path.of("players.json");
    static String api;
    static String configAtStart;
    static TierEntry steveAtStart;
    private static int resets;

    @BeforeAll
    static synchronized void start() throws Exception {
        if (api != null) {
            return;
        }
        Files.deleteIfExists(CONFIG);
        serve(DATA);
        api = "http://127.0.0.1:" + TierApiServer.start(0, DATA_FILE).getAddress().getPort();
        System.setProperty("solacetier.api", api);
        Main.start();
        configAtStart = Files.exists(CONFIG) ? Files.readString(CONFIG) : null;
        poll(() -> TierRegistry.resolveByUsername("Steve") != null);
        steveAtStart = TierRegistry.resolveByUsername("Steve");
    }

    /**
     * No screen, no world, the default config, and the tier data of DATA fetched. The fetch is
     * queued after any still pending, and waited for by a name new to it, so no earlier fetch can
     * read what a test serves next.
     */
    @BeforeEach
    void reset() {
        class_310.method_1551().method_1507(null);
        run("leave");
        SolaceTierTaggerClient.resetConfig();
        String marker = "Marker" + ++resets;
        serve(DATA.replace("Marker", marker));
        TierRegistry.clear();
        TierRegistry.refreshNow(Mode.VANILLA);
        assertTrue(poll(() -> TierRegistry.resolveByUsername(marker) != null));
    }

    static void serve(String json) {
        try {
            Files.writeString(DATA_FILE, json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Runs host commands in order and returns all they print.
     */
    static String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            try {
                out.append(Main.run(line));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return out.toString();
    }

    static String configFile() throws IOException {
        return Files.readString(CONFIG);
    }

    /**
     * Whether the condition holds within 15 seconds.
     */
    static boolean poll(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 15_000; System.currentTimeMillis() < end; ) {
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return condition.getAsBoolean();
    }
}
