/*
 * Fetches one game mode's player tier list over HTTP and turns it into TierEntry records,
 * returning an empty list instead of throwing when anything fails. fetchMode builds the request
 * URL, sends an uncached GET, parses the JSON array with a shared Gson into private ApiPlayer
 * holders, and keeps only complete rows with the tier upper-cased.
 */
package com.albetix.tagger.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.albetix.tagger.data.Mode;
import com.albetix.tagger.data.TierEntry;

import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class SolaceApiClient {
    private static final Gson GSON = new Gson();
    /**
     * The TypeToken keeps the generic element type, which erasure would otherwise lose, so Gson
     * can build a List of ApiPlayer from the top-level JSON array.
     */
    private static final Type LIST_TYPE = new TypeToken<List<ApiPlayer>>() {}.getType();

    private SolaceApiClient() {
    }

    public static List<TierEntry> fetchMode(Mode mode) {
        List<TierEntry> result = new ArrayList<>();
        HttpURLConnection connection = null;
        try {
            // The base URL is read at each fetch from the system property solacetier.api. The
            // timestamp parameter keeps intermediaries from serving a cached response
            URI uri = URI.create(System.getProperty("solacetier.api", "https://api.example") + "/get_player/all/" + mode.apiName() + "?t=" + System.currentTimeMillis());
            connection = (HttpURLConnection) uri.toURL().openConnection();
            connection.setRequestMethod("GET");
            // Five-second connect and read timeouts bound how long a fetch can block whoever calls
            // it.
            connection.setConnectTimeout(5_000);
            connection.setReadTimeout(5_000);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Cache-Control", "no-cache, no-store, must-revalidate");
            connection.setRequestProperty("Pragma", "no-cache");
            connection.setUseCaches(false);
            // Any status other than 200 yields an empty list rather than an error.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return result;
            }

            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                List<ApiPlayer> players = GSON.fromJson(reader, LIST_TYPE);
                // Gson returns null when the body holds no JSON value, for example an empty body.
                if (players == null) {
                    return result;
                }

                for (ApiPlayer player : players) {
                    // Rows missing a username, uuid or tier are skipped, so every returned entry
                    // has all three set; a tier "ht3" is stored as "HT3".
                    if (player == null || player.username == null || player.tier == null || player.uuid == null) {
                        continue;
                    }
                    result.add(new TierEntry(player.username, player.uuid, player.tier.toUpperCase(), mode));
                }
            }
        } catch (Exception ignored) {
            // Any exception, such as malformed JSON or an I/O failure, returns the list as it
            // stands, which is normally still empty.
            return result;
        } finally {
            // Runs on every path, including the early returns, so the connection is always
            // released.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Gson fills these fields by matching JSON keys, and keys absent from an object leave the
     * field null, which the loop then filters out.
     */
    private static final class ApiPlayer {
        String username;
        String uuid;
        String tier;
    }
}
