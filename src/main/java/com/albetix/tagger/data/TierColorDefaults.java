/*
 * Builds the default table from tier labels to hex colour strings. Each call returns a new mutable
 * map, so a caller can edit its copy without affecting later calls.
 */
package com.albetix.tagger.data;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TierColorDefaults {
    private TierColorDefaults() {
    }

    public static Map<String, String> create() {
        // LinkedHashMap keeps the HT1 to LT5 insertion order when the map is iterated.
        Map<String, String> colors = new LinkedHashMap<>();
        colors.put("HT1", "#E8BA3A");
        colors.put("LT1", "#D5B355");
        colors.put("HT2", "#C4D3E7");
        colors.put("LT2", "#AAA7E3");
        colors.put("HT3", "#F89F5A");
        colors.put("LT3", "#C67D42");
        colors.put("HT4", "#81749A");
        colors.put("LT4", "#655B79");
        colors.put("HT5", "#8F82A8");
        colors.put("LT5", "#655B79");
        return colors;
    }
}
