/*
 * Exposes the mod's configuration screen to Mod Menu through a factory that builds a
 * MainConfigScreen from the parent screen it receives.
 */
package com.albetix.tagger.integration;

import com.albetix.tagger.client.MainConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuCompat implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return MainConfigScreen::new;
    }
}
