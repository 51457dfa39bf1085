/*
 * Keeps tier entries for each game mode, indexed by player UUID and by normalized username, and
 * answers lookups against whichever mode SolaceTierTaggerClient reports as selected.
 * refreshIfNeeded and refreshNow hand a fetch for one mode to a background thread. That thread
 * builds fresh maps and swaps them in under the class lock, which every synchronized method also
 * holds. Per-mode timestamps and in-progress flags limit how often fetches run.
 */
package com.albetix.tagger.client;

import com.albetix.tagger.api.SolaceApiClient;
import com.albetix.tagger.data.Mode;
import com.albetix.tagger.data.TierEntry;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2561;

public final class TierRegistry {
    /**
     * A single daemon worker runs fetches one after another, so two modes never fetch at once, and
     * the worker never keeps the JVM alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "solacetier-fetcher");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * The static block gives every Mode its own map, so get on a non-null mode never returns null.
     * Both lookup maps are guarded by the TierRegistry.class monitor.
     */
    private static final Map<Mode, Map<UUID, TierEntry>> BY_MODE = new EnumMap<>(Mode.class);
    private static final Map<Mode, Map<String, TierEntry>> BY_MODE_USERNAME = new EnumMap<>(Mode.class);
    private static final Map<Mode, AtomicLong> LAST_REFRESH_BY_MODE = new EnumMap<>(Mode.class);
    private static final Map<Mode, AtomicBoolean> REFRESH_IN_PROGRESS = new EnumMap<>(Mode.class);
    private static final Pattern USERNAME_PATTERN = Pattern.compile("(?i)[a-z0-9_]{3,16}");
    /**
     * Strips one or more leading tier tags, such as "[HT3] " or "LT5 | ", each followed by a
     * separator or whitespace.
     */
    private static final Pattern TIER_PREFIX_PATTERN = Pattern.compile(
        "^(?i)(?:\\s*[\\[(]?(?:HT|LT)[1-5][\\])]?(?:\\s*[|:»\\-]\\s*|\\s+))+"
    );

    static {
        for (Mode mode : Mode.values()) {
            BY_MODE.put(mode, new HashMap<>());
            BY_MODE_USERNAME.put(mode, new HashMap<>());
            LAST_REFRESH_BY_MODE.put(mode, new AtomicLong(0));
            REFRESH_IN_PROGRESS.put(mode, new AtomicBoolean(false));
        }
    }

    private TierRegistry() {
    }

    /**
     * Timestamps go back to 0, so the next refreshIfNeeded call for each mode fetches at once. A
     * fetch that is already running still writes its results when it finishes.
     */
    public static synchronized void clear() {
        for (Mode mode : Mode.values()) {
            BY_MODE.get(mode).clear();
            BY_MODE_USERNAME.get(mode).clear();
        }
        for (Mode mode : Mode.values()) {
            LAST_REFRESH_BY_MODE.get(mode).set(0L);
            REFRESH_IN_PROGRESS.get(mode).set(false);
        }
    }

    public static synchronized TierEntry resolve(UUID uuid) {
        if (uuid == null) {
            return null;
        }
        return BY_MODE.get(SolaceTierTaggerClient.getSelectedMode()).get(uuid);
    }

    public static synchronized TierEntry resolveByUsername(String username) {
        String key = normalizeUsername(username);
        if (key == null) {
            return null;
        }
        return BY_MODE_USERNAME.get(SolaceTierTaggerClient.getSelectedMode()).get(key);
    }

    /**
     * Tries the whole normalized text first. It then scans the raw text for runs of 3 to 16
     * letters, digits and underscores, and returns the first run, left to right, that is a known
     * username.
     */
    public static synchronized TierEntry resolveFromDisplayName(class_2561 displayName) {
        if (displayName == null) {
            return null;
        }

        String raw = displayName.getString();
        if (raw == null || raw.isBlank()) {
            return null;
        }

        TierEntry direct = resolveByUsername(raw);
        if (direct != null) {
            return direct;
        }

        Matcher matcher = USERNAME_PATTERN.matcher(raw);
        Map<String, TierEntry> entries = BY_MODE_USERNAME.get(SolaceTierTaggerClient.getSelectedMode());
        while (matcher.find()) {
            String candidate = matcher.group();
            if (candidate == null) {
                continue;
            }
            TierEntry entry = entries.get(candidate.toLowerCase(Locale.ROOT));
            if (entry != null) {
                return entry;
            }
        }
        return null;
    }

    public static void refreshNow(Mode mode) {
        if (mode == null) {
            return;
        }

        synchronized (TierRegistry.class) {
            AtomicBoolean inProgress = REFRESH_IN_PROGRESS.get(mode);
            if (inProgress != null && inProgress.get()) {
                return;
            }
            if (inProgress != null) {
                inProgress.set(true);
            }
        }

        // The new maps are built without holding the lock, so lookups keep answering from the old
        // data during the network call. Later entries with the same UUID or username replace
        // earlier ones.
        EXECUTOR.execute(() -> {
            Map<UUID, TierEntry> modeEntries = new HashMap<>();
            Map<String, TierEntry> modeEntriesByUsername = new HashMap<>();
            try {
                for (TierEntry entry : SolaceApiClient.fetchMode(mode)) {
                    UUID uuid = parseUuid(entry.uuid());
                    if (uuid != null) {
                        modeEntries.put(uuid, entry);
                    }

                    String normalizedUsername = normalizeUsername(entry.username());
                    if (normalizedUsername != null) {
                        modeEntriesByUsername.put(normalizedUsername, entry);
                    }
                }

                // The maps are cleared and refilled inside one lock, so readers see either the old
                // set or the new one, never a mix.
                synchronized (TierRegistry.class) {
                    BY_MODE.get(mode).clear();
                    BY_MODE.get(mode).putAll(modeEntries);
                    BY_MODE_USERNAME.get(mode).clear();
                    BY_MODE_USERNAME.get(mode).putAll(modeEntriesByUsername);
                }
            } finally {
                // This block runs even when fetchMode throws. In that case the old maps stay in
                // place but the time is still stamped, so a failed mode waits a full interval
                // before the next try.
                synchronized (TierRegistry.class) {
                    LAST_REFRESH_BY_MODE.get(mode).set(System.currentTimeMillis());
                    REFRESH_IN_PROGRESS.get(mode).set(false);
                }
            }
        });
    }

    /**
     * Example: with intervalMs 60000, a last refresh at 1000 and now at 50000, the gap is 49000,
     * so nothing is fetched. The initial 0 lets the first call reach refreshNow, and a null mode
     * finds no timestamp and is then ignored.
     */
    public static void refreshIfNeeded(Mode mode, long intervalMs) {
        long now = System.currentTimeMillis();
        AtomicLong lastRefresh = LAST_REFRESH_BY_MODE.get(mode);
        if (lastRefresh == null || now - lastRefresh.get() >= intervalMs) {
            refreshNow(mode);
        }
    }

    /**
     * Produces the lowercase key used for both storing and lookup. For example, "[HT3] Steve_01 |
     * 5pts" loses its tier tag to give "Steve_01 | 5pts", and the first run of name characters
     * then yields "steve_01".
     */
    private static String normalizeUsername(String value) {
        if (value == null) {
            return null;
        }

        String normalized = value.trim();
        if (normalized.isEmpty()) {
            return null;
        }

        boolean changed;
        // The loop repeats because removing one wrapper can expose another. For example, "<[VIP]
        // HT2 Name>" becomes "[VIP] HT2 Name", then "HT2 Name", then "Name".
        do {
            changed = false;

            String withoutTier = TIER_PREFIX_PATTERN.matcher(normalized).replaceFirst("").trim();
            if (!withoutTier.equals(normalized)) {
                normalized = withoutTier;
                changed = true;
            }

            if (normalized.startsWith("[")) {
                int end = normalized.indexOf("]");
                if (end >= 0 && end + 1 < normalized.length()) {
                    normalized = normalized.substring(end + 1).trim();
                    changed = true;
                }
            }

            if (normalized.startsWith("<") && normalized.endsWith(">") && normalized.length() > 2) {
                normalized = normalized.substring(1, normalized.length() - 1).trim();
                changed = true;
            }
        } while (changed && !normalized.isEmpty());

        Matcher matcher = USERNAME_PATTERN.matcher(normalized);
        while (matcher.find()) {
            String candidate = matcher.group();
            if (candidate == null || candidate.length() < 3 || candidate.length() > 16) {
                continue;
            }
            return candidate.toLowerCase(Locale.ROOT);
        }

        // Only reached when no run of 3 or more name characters exists. For example, "!!ab cd"
        // becomes "ab" after dropping the leading symbols and everything from the first space.
        normalized = normalized.replaceAll("^[^A-Za-z0-9_]+", "");
        int spaceIndex = normalized.indexOf(' ');
        if (spaceIndex > 0) {
            normalized = normalized.substring(0, spaceIndex);
        }

        return normalized.isBlank() ? null : normalized.toLowerCase(Locale.ROOT);
    }

    private static UUID parseUuid(String value) {
        if (value == null || value.isBlank()) {
            return null;
        }

        String cleaned = value.trim();
        try {
            return UUID.fromString(cleaned);
        } catch (Exception ignored) {
            // Also accepts the 32-digit form without dashes and reinserts them in the 8-4-4-4-12
            // layout. Any other length gives null.
            String plain = cleaned.replace("-", "");
            if (plain.length() != 32) {
                return null;
            }

            String dashed = plain.substring(0, 8)
                + "-" + plain.substring(8, 12)
                + "-" + plain.substring(12, 16)
                + "-" + plain.substring(16, 20)
                + "-" + plain.substring(20);

            try {
                return UUID.fromString(dashed);
            } catch (Exception ignored2) {
                return null;
            }
        }
    }
}
