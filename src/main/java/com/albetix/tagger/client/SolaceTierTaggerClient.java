/*
 * Client entry point that loads the config and registers a right-shift key binding and a
 * solacetiertagger client command, both of which open the settings screen. On every client tick it
 * also refreshes tiers for the selected mode while the mod is enabled. The one ModConfig lives in
 * a static field that the screens read and change through config(); saveConfig both persists it
 * and forces an immediate refresh. That field is set in onInitializeClient, so the static
 * accessors depend on initialisation having run first.
 */
package com.albetix.tagger.client;

import com.albetix.tagger.config.ModConfig;
import com.albetix.tagger.data.Mode;
import com.albetix.tagger.util.TextUtil;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

public final class SolaceTierTaggerClient implements ClientModInitializer {
    public static final String MOD_ID = "solacetier_tagger";
    /**
     * Ten seconds, passed to refreshIfNeeded as the minimum time between fetches.
     */
    public static final long REFRESH_INTERVAL_MS = 10_000L;

    private static ModConfig config;
    private static class_304 openGuiKey;

    @Override
    public void onInitializeClient() {
        config = ModConfig.load();
        // 344 is the GLFW key code for right shift
        openGuiKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.solacetier_tagger.open_gui",
            class_3675.class_307.field_1668,
            344,
            class_304.class_11900.method_74698(class_2960.method_60655(MOD_ID, "general"))
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops while the binding reports a press, opening a new settings screen with no
            // parent for each.
            while (openGuiKey.method_1436()) {
                client.method_1507(new MainConfigScreen(null));
            }

            // When field_1687 is null, the tick stops here before any refresh.
            if (client.field_1687 == null) {
                return;
            }

            if (config.enabled) {
                TierRegistry.refreshIfNeeded(config.selectedMode(), REFRESH_INTERVAL_MS);
            }
        });

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
            ClientCommandManager.literal("solacetiertagger")
                .executes(context -> {
                    class_310.method_1551().method_1507(new MainConfigScreen(null));
                    return 1;
                })
        ));

        // One fetch at startup, made whatever the enabled flag says.
        TierRegistry.refreshNow(config.selectedMode());
    }

    public static ModConfig config() {
        return config;
    }

    public static void saveConfig() {
        config.save();
        TierRegistry.refreshNow(config.selectedMode());
    }

    public static void resetConfig() {
        // Replaces the whole config object, so callers get the new instance through config();
        // saving then writes the defaults and refreshes.
        config = new ModConfig();
        saveConfig();
    }

    public static int getTierColor(String tier) {
        // A missing tier key or an unparseable value yields the default argument 0xFFFFFF.
        return TextUtil.parseHexOrDefault(config.tierColors.get(tier), 0xFFFFFF);
    }

    public static Mode getSelectedMode() {
        return config.selectedMode();
    }
}
