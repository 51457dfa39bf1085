/*
 * Imitates the game client and the Fabric loader only far enough to drive mods from standard
 * input: start applies mixins, runs client entrypoints and registers client commands, then each
 * line goes through run and one end-of-tick event.
 */
package net.minecraft.client.main;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_355;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_640;
import net.minecraft.class_7157;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Stand-in for the game and its Fabric loader. It loads the mods the way Fabric does, then reads
 * commands from standard input, one a line, runs one client tick after each and prints what each
 * shows. See the README for the commands.
 */
public final class Main {
    private static final Map<Class<?>, List<Injector>> INJECTORS = new HashMap<>();
    private static final CommandDispatcher<FabricClientCommandSource> COMMANDS = new CommandDispatcher<>();
    private static final FabricClientCommandSource SOURCE = new FabricClientCommandSource() {
    };
    private static final class_310 CLIENT = class_310.method_1551();
    private static final class_355 PLAYER_LIST = new class_355();
    private static final List<class_640> PLAYERS = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            System.out.println("> " + line);
            try {
                System.out.print(run(line.trim()));
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }

    /**
     * Loads the mods as Fabric does: applies their mixins, calls their "client" entrypoints, then
     * registers their client commands.
     */
    public static void start() throws Exception {
        FabricLoader loader = FabricLoader.getInstance();
        for (String config : loader.getMixinConfigs()) {
            applyMixins(config);
        }
        for (ClientModInitializer mod : loader.getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        for (ClientCommandRegistrationCallback callback : ClientCommandRegistrationCallback.EVENT.listeners()) {
            // Fabric passes the game's real registry access here, but this passes an empty object.
            callback.register(COMMANDS, new class_7157());
        }
        System.out.println("Loaded; config in " + loader.getConfigDir());
    }

    /**
     * Runs one command line, then one client tick, and returns what it shows.
     */
    public static String run(String line) throws InterruptedException {
        StringBuilder out = new StringBuilder();
        class_437 before = CLIENT.currentScreen;
        String[] words = line.split(" ", 2);
        String arg = words.length > 1 ? words[1].trim() : "";
        switch (words[0]) {
            case "", "quit" -> {
            }
            case "key" -> class_304.onKeyPressed(Integer.parseInt(arg));
            case "modmenu" -> {
                for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                    CLIENT.method_1507(api.getModConfigScreenFactory().create(CLIENT.currentScreen));
                }
            }
            case "join" -> {
                PLAYERS.clear();
                for (String player : arg.split("\\s+")) {
                    String[] parts = player.split(":", 2);
                    PLAYERS.add(new class_640(new GameProfile(UUID.fromString(parts[1]), parts[0]), null));
                }
                CLIENT.field_1687 = new Object();
            }
            case "leave" -> {
                PLAYERS.clear();
                CLIENT.field_1687 = null;
            }
            case "tab" -> {
                for (class_640 entry : PLAYERS) {
                    class_2561 name = PLAYER_LIST.method_1918(entry);
                    out.append(name.getString()).append("   ");
                    describe(name, null, out);
                    out.append('\n');
                }
            }
            case "screen" -> {
                if (CLIENT.currentScreen == null) {
                    out.append("no screen\n");
                } else {
                    class_332 context = new class_332();
                    CLIENT.currentScreen.method_25394(context, 0, 0, 0);
                    out.append("== ").append(CLIENT.currentScreen.field_22785.getString()).append(" ==\n");
                    context.drawn.forEach(drawn -> out.append("  ").append(drawn).append('\n'));
                }
            }
            case "click" -> {
                class_4185 button = widget(class_4185.class, arg);
                if (button == null) {
                    out.append("no button [").append(arg).append("]\n");
                } else {
                    button.press();
                }
            }
            case "type" -> {
                String[] parts = arg.split(" ", 2);
                class_342 field = widget(class_342.class, parts[0]);
                if (field == null) {
                    out.append("no field ").append(parts[0]).append('\n');
                } else {
                    field.method_1852(parts.length > 1 ? parts[1] : "");
                }
            }
            case "esc" -> {
                if (CLIENT.currentScreen != null) {
                    CLIENT.currentScreen.method_25419();
                }
            }
            case "wait" -> {
                for (long ticks = Math.round(Double.parseDouble(arg) * 20); ticks > 0; ticks--) {
                    tick();
                    Thread.sleep(50);
                }
            }
            default -> {
                if (line.startsWith("/")) {
                    try {
                        COMMANDS.execute(line.substring(1), SOURCE);
                    } catch (IllegalArgumentException e) {
                        out.append(e.getMessage()).append('\n');
                    }
                } else {
                    out.append("unknown input: ").append(line).append('\n');
                }
            }
        }
        tick();
        if (CLIENT.currentScreen != before) {
            out.append("screen: ").append(CLIENT.currentScreen == null ? "none" : CLIENT.currentScreen.field_22785.getString()).append('\n');
        }
        return out.toString();
    }

    /**
     * What a woven method does at its return: each @Inject at "RETURN" on it runs with the result,
     * and the method returns the value the handlers leave.
     */
    public static <T> T returning(Object target, String method, T value, Object... args) {
        // In Mixin, a cancellable handler that sets a return value makes the method return at
        // once. Here every matching handler runs, each starting from the value the previous one
        // left.
        for (Injector injector : INJECTORS.getOrDefault(target.getClass(), List.of())) {
            // Matching is by exact string, so a selector with a descriptor or wildcard, which
            // Mixin would resolve, never matches.
            if (!Arrays.asList(injector.inject().method()).contains(method)) {
                continue;
            }
            CallbackInfoReturnable<T> callback = new CallbackInfoReturnable<>(method, injector.inject().cancellable(), value);
            Object[] handlerArgs = Arrays.copyOf(args, args.length + 1);
            handlerArgs[args.length] = callback;
            try {
                injector.handler().invoke(injector.mixin(), handlerArgs);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mixin handler " + injector.handler() + " failed", e);
            }
            value = callback.getReturnValue();
        }
        return value;
    }

    private static void applyMixins(String config) throws Exception {
        ClassLoader loader = Main.class.getClassLoader();
        JsonObject json;
        try (Reader reader = new InputStreamReader(loader.getResourceAsStream(config), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        List<String> names = new ArrayList<>();
        for (String side : new String[] {"mixins", "client"}) {
            if (json.has(side)) {
                // As in a Mixin config, names are relative to "package". The "server" list is not
                // read.
                json.getAsJsonArray(side).forEach(name -> names.add(json.get("package").getAsString() + "." + name.getAsString()));
            }
        }
        for (String name : names) {
            // @Mixin is kept only in the class file, so its targets are read from there.
            ClassNode node = new ClassNode();
            try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
                new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            }
            // Mixin merges handlers into the target class and runs them on the target instance.
            // Here one object per mixin class receives every call instead.
            Constructor<?> constructor = Class.forName(name).getDeclaredConstructor();
            constructor.setAccessible(true);
            Object mixin = constructor.newInstance();
            // The handlers that inject at "RETURN", the only kind the stand-in applies.
            List<Injector> injectors = new ArrayList<>();
            for (Method handler : mixin.getClass().getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                if (inject != null && Arrays.stream(inject.at()).map(At::value).anyMatch("RETURN"::equals)) {
                    handler.setAccessible(true);
                    injectors.add(new Injector(mixin, handler, inject));
                }
            }
            for (AnnotationNode annotation : node.invisibleAnnotations) {
                if (!annotation.desc.equals(Type.getDescriptor(Mixin.class))) {
                    continue;
                }
                for (int i = 0; i < annotation.values.size(); i += 2) {
                    if (annotation.values.get(i).equals("value")) {
                        for (Object target : (List<?>) annotation.values.get(i + 1)) {
                            // Only the class-literal value of @Mixin is read, so targets given as
                            // strings are skipped.
                            INJECTORS.computeIfAbsent(Class.forName(((Type) target).getClassName()), key -> new ArrayList<>()).addAll(injectors);
                        }
                    }
                }
            }
        }
    }

    private static <T extends class_339> T widget(Class<T> type, String label) {
        if (CLIENT.currentScreen != null) {
            for (class_339 child : CLIENT.currentScreen.children()) {
                if (type.isInstance(child) && child.message.getString().equals(label)) {
                    return type.cast(child);
                }
            }
        }
        return null;
    }

    /**
     * Each non-empty part of a text with its colour, which a part without one takes from its parent.
     */
    private static void describe(class_2561 text, Integer parentColor, StringBuilder out) {
        class_5250 part = (class_5250) text;
        Integer color = part.style.color != null ? part.style.color : parentColor;
        if (!part.content.isEmpty()) {
            out.append(String.format(" \"%s\" %s", part.content, color == null ? "plain" : String.format("#%06X", color)));
        }
        part.siblings.forEach(sibling -> describe(sibling, color, out));
    }

    private record Injector(Object mixin, Method handler, Inject inject) {
    }

    private static void tick() {
        // The game fires this on every tick. Here a tick happens only after each input line and
        // during wait.
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(CLIENT));
    }
}
