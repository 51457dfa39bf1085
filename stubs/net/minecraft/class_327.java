package net.minecraft;

/**
 * Stand-in for Minecraft's TextRenderer: only handed along.
 */
public class class_327 {
}
