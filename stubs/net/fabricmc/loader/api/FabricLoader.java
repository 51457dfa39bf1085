/*
 * Entrypoints are read only as plain class names built with a no-argument constructor. Fabric also
 * accepts objects naming a language adapter, and Class::member references. A failure here throws
 * IllegalStateException, not Fabric's EntrypointException.
 */
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Fabric loader: reads every fabric.mod.json on the classpath for its entrypoints
 * and mixin configs. The config folder is config/ under the working directory.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final List<JsonObject> mods = new ArrayList<>();

    private FabricLoader() {
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (String name : names("entrypoints", key)) {
            try {
                entrypoints.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create entrypoint " + name, e);
            }
        }
        return entrypoints;
    }

    /**
     * Host: the mixin config files that the mods name.
     */
    public List<String> getMixinConfigs() {
        return names(null, "mixins");
    }

    private List<String> names(String section, String key) {
        List<String> names = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject holder = section == null ? mod : mod.getAsJsonObject(section);
            if (holder != null && holder.has(key)) {
                holder.getAsJsonArray(key).forEach(name -> names.add(name.getAsString()));
            }
        }
        return names;
    }
}
