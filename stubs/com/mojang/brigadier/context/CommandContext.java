package com.mojang.brigadier.context;

/**
 * Stand-in for Brigadier's CommandContext: handed to a command that runs.
 */
public final class CommandContext<S> {
}
