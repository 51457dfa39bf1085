package net.minecraft;

import net.minecraft.client.main.Main;

/**
 * Stand-in for Minecraft's PlayerListHud: names the player-list entries. The host applies the
 * mixins that inject at the return of getPlayerName.
 */
public class class_355 {
    public class_2561 method_1918(class_640 entry) {
        class_2561 name = entry.displayName != null ? entry.displayName : class_2561.method_43470(entry.method_2966().name());
        return Main.returning(this, "method_1918", name, entry);
    }
}
