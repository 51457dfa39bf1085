package net.minecraft;

/**
 * Stand-in for Minecraft's CommandRegistryAccess: only handed along.
 */
public final class class_7157 {
}
